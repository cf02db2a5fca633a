package helper;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;

import java.util.Calendar;

public class SDKUtil {

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKUtil>>" + message);
    }

    /**
     * Today's local midnight in milliseconds, so every call on the same day gives the same value.
     */
    public static long getStartOfDayLong() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Looks a string resource up by its name. An unknown name gives "".
     */
    public static String getStringByIdName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            log("err--getStringByIdName: no string " + name);
            return "";
        }
        return context.getString(id);
    }

    public static boolean checkEmailValidate(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
