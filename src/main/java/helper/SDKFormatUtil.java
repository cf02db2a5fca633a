package helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SDKFormatUtil {

    /**
     * A timestamp in seconds as local "HH:mm dd/MM/yyyy", e.g. 0 gives "00:00 01/01/1970" in UTC.
     */
    public static String getStringHourByTimeStamp(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        return format.format(new Date(timeStamp * 1000L));
    }
}
