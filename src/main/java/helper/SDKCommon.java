package helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCommon
{

	private static void log(String message)
	{
		Log.d("X-GAME", "<<SDKCommon>>" + message);
	}

/*-------------------------------------------------------------------------------------*/
	/**
	 * Kiem tra ket noi mang internet
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		boolean isConnected = networkInfo != null && networkInfo.isConnected();

		return isConnected;
	}

	/*
	 * Lay status tra ve tu Sever
	 */
	public static int getStatus(JSONObject obj)
	{
		try
		{
			// isNull is true for an absent key and for JSON null. Both of these, and a status that
			// is not a number, give Integer.MIN_VALUE, which no status constant uses.
			if( !obj.isNull("status") )
				return obj.getInt("status");
		}
		catch (JSONException e)
		{
			e.printStackTrace();

			log("err--getStatus: " + e.toString());

			// Loi JSONObject parse 
			return Integer.MIN_VALUE;
		}

		return Integer.MIN_VALUE;
	}
	
	/*
	 * Lay data tra ve tu Sever dap ung theo doi tuong String va kieu Object
	 */
	public static String getDataString(JSONObject obj)
	{	
		try
		{
			// A non-string value, such as a nested object, is returned as its JSON text. An absent
			// or null value gives null.
			if( !obj.isNull("data") )
				return obj.getString("data");
			
		} catch (JSONException e)
		{
			e.printStackTrace();
			
			log("err--getDataString: " + e.toString());
			// Loi JSONObject parse 
			return null;
		}
		
		return null;
	}
		
	/*
	 * Lay bao loi tra ve tu Sever dap ung theo khong khop du lieu giua 2 ben
	 */
	public static String getMessage(JSONObject obj)
	{
		// This if has no braces and governs the whole try. The message is trimmed, and "Connect
		// Error" is returned when it is absent or cannot be read.
		if( !obj.isNull("message") )
		
		try
		{
			return obj.get("message").toString().trim();

		} catch (JSONException e)
		{	
			e.printStackTrace();

			log("err--getMessage: " + e.toString());
			return "Connect Error";
		}
		
		return "Connect Error";
	}

	/**
	 * Lists only the fields declared on the object's own class, not inherited ones, e.g.
	 * "Foo{a='1', b='null'}". Returns null for a null object.
	 */
	public static String dump(Object object)
	{
		if (object != null)
		{
			Field[] fields = object.getClass().getDeclaredFields();
			StringBuilder sb = new StringBuilder();

			sb.append(object.getClass().getSimpleName());

			sb.append('{');

			boolean firstFlag = false;
			for (Field f : fields)
			{
				if (firstFlag)
					sb.append(", ");

				f.setAccessible(true);
				try
				{
					Object value = f.get(object);
					String valueText = (value == null) ? "null" : value.toString();
					sb.append(f.getName());
					sb.append('=');
					sb.append('\'');
					sb.append(valueText);
					sb.append('\'');
				} catch (IllegalAccessException e)
				{
				}
				firstFlag = true;
			}

			sb.append('}');

			return sb.toString();
		}
		return null;
		
	}
}
