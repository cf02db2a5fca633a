/*
 * Reads a whole asset file into a String, returning an empty string when the context is null or
 * reading fails.
 */
package helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class SDKFileUtil
{

    private static void log(String message)
    {
        Log.d("X-GAME", "<<SDKFileUtil>>" + message);
    }

    /**
     * Doc file data config trong thu muc assets
     * @param context
     * @return
     */
	public static String getFileDataInAssets(Context context, String fileNameInAssets)
	{
		log("read file config");

		if( context != null )
		{
			log("read file config: start");

			InputStream inputStream = null;
			try
			{
				AssetManager am = context.getAssets();
				inputStream = am.open(fileNameInAssets);

				// The buffer is sized from available() and filled by one read call.
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);

				// Decoded with the platform default charset, which is UTF-8 on Android.
				return new String(buffer);

			} catch (IOException e)
			{	
				e.printStackTrace();

				log("err--readFileConfig: " + e.toString());

				// An empty result makes callers such as SDKBaseConfig.initDataInFileAssets fail
				// their JSON parse and keep their earlier values.
				return "";
			} finally
			{
				// Runs after either return, so the stream is closed on success and failure; a
				// close error is only logged.
				if (inputStream != null)
				{
					try
					{
						inputStream.close();
					} catch (IOException e)
					{
						e.printStackTrace();

						log("err--close inputStream: " + e.toString());
					}
				}
			}
		}

		return "";
	}


	
}
