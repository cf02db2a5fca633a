/*
 * Wraps one private SharedPreferences file with typed getters and setters for the SDK's saved
 * state: login token, user name, remember flag, device identifiers, first-open and last open/login
 * times, content provider and a service switch string. Each setter writes one key and calls
 * commit, so the value is on disk when the setter returns. Getters return a fixed default when a
 * key is absent. When preferences is null they return values that can differ from those defaults:
 * isRemember gives false and getOnOffService gives null.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SDKPreference {

    /**
     * Set in the constructor; every method checks it for null before use.
     */
    private SharedPreferences preferences;

    private static SDKPreference instance;

    private static void log(String s) {
        Log.d("X-Game", "<<SDKPreference>>" + s);
    }

    public SDKPreference(Context context) {
        preferences = context.getSharedPreferences(SDKParams.NAME_SPACE_SDK_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * The shared instance is built from the first Context passed, and later calls ignore their
     * argument. The constructor is public too, so other instances can exist, and all of them read
     * the same file.
     */
    public static SDKPreference getInstance(Context context) {
        if (instance == null)
            instance = new SDKPreference(context);
        return instance;
    }

    /*Lưu trạng thái nhớ mật khẩu*/
    public boolean isRemember() {
        if (preferences != null) {
            // An absent key counts as remembered (true); only a null preferences object gives
            // false.
            return preferences.getBoolean(SDKParams.PARAMS_REMEMBER, true);
        }
        return false;
    }

    public void setRemember(boolean isRemember) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(SDKParams.PARAMS_REMEMBER, isRemember);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        }
    }

    /*Lưu token của user khi login*/
    public void saveLoginToken(String token) {
        // Unlike the other string setters, this one also writes null or empty input. A null token
        // removes the key, after which getLoginToken returns an empty string.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SDKParams.PARAMS_TOKEN, token);
            editor.commit();
        }
    }

    public String getLoginToken() {
        String token = "";
        if (preferences != null) {
            token = preferences.getString(SDKParams.PARAMS_TOKEN, "");
        }
        return token;
    }

    public void saveUserLogin(String username) {
        // Null or empty names are skipped, so this cannot clear a stored name and the previous
        // value stays.
        if (preferences != null && username != null && username.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SDKParams.PARAMS_USERNAME, username);
            editor.commit();
        }
    }

    public String getUserLogin() {
        String username = "";
        if (preferences != null) {
            username = preferences.getString(SDKParams.PARAMS_USERNAME, "");
        }
        return username;
    }

    public String getDeviceToken() {
        String deviceToken = "";
        if (preferences != null) {
            deviceToken = preferences.getString(SDKParams.PARAMS_DEVICE_TOKEN, "");
        }

        return deviceToken;
    }

    public void saveDeviceToken(String deviceToken) {
        if (preferences != null && deviceToken != null && deviceToken.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SDKParams.PARAMS_DEVICE_TOKEN, deviceToken);
            editor.commit();
        }
    }



/**
 * Same guard as saveUserLogin: a null or empty value leaves the stored provider unchanged.
 */
public void saveContentProvider(String value){
    if (preferences != null && value != null && value.length() > 0) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SDKParams.PARAMS_CONTENT_PROVIDER, value);
        editor.commit();
    }
}

    public String getContentProvider(){
        if (preferences != null){
            return preferences.getString(SDKParams.PARAMS_CONTENT_PROVIDER, "");

        }
        return "";
    }

    /*Lưu trạng thái mở app lần đầu*/
    public void setIsFirstOpen(boolean isFirtOpen) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(SDKParams.PARAMS_FIRST_OPEN, isFirtOpen);
            editor.commit();
        }
    }

    public boolean isFirstOpen() {
        if (preferences != null) {
            // Gives true for an absent key, so a fresh install reads as a first open until
            // setIsFirstOpen(false) is saved.
            return preferences.getBoolean(SDKParams.PARAMS_FIRST_OPEN, true);
        }
        return true;
    }

    public void saveTimeFirstOpen(long time) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(SDKParams.PARAMS_DATE_FIRST_OPEN, time);
            editor.commit();
        }
    }

    public long getTimeFirstOpen() {
        // When no time is saved, the default comes from SDKUtil.getStartOfDayLong(), which runs on
        // each call. With null preferences the result is 0. getRRDOpen and getRRDLogin follow the
        // same pattern.
        if (preferences != null)
            return preferences.getLong(SDKParams.PARAMS_DATE_FIRST_OPEN, SDKUtil.getStartOfDayLong());
        return 0;
    }

    /*Thời điểm lần mở gần nhất*/
    public void saveRRDOpen(long timeLastestOpenApp) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(SDKParams.PARAMS_RRD_OPEN, timeLastestOpenApp);
            editor.commit();
        }
    }

    public long getRRDOpen() {
        if (preferences != null)
            return preferences.getLong(SDKParams.PARAMS_RRD_OPEN, SDKUtil.getStartOfDayLong());
        return 0;
    }

    /*Thời điểm lần đăng nhập gần nhất*/
    public void saveRRDLogin(long timeLastestLogin) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(SDKParams.PARAMS_RRD_LOGIN, timeLastestLogin);
            editor.commit();
        }
    }

    public long getRRDLogin() {
        if (preferences != null)
            return preferences.getLong(SDKParams.PARAMS_RRD_LOGIN, SDKUtil.getStartOfDayLong());
        return 0;
    }

    public String getDeviceID() {
        if (preferences != null)
            return preferences.getString(SDKParams.PARAMS_DEVICE_ID, "");
        return "";
    }


    public int[] getCoordinates (){
        return null;
    }

    public void saveDeviceID(String deviceID) {
        if (preferences != null && deviceID != null && deviceID.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SDKParams.PARAMS_DEVICE_ID, deviceID);
            editor.commit();
        }
    }

    /*ON_OF SERVICE*/
    public String getOnOffService(){
        // Callers must handle two empty cases: an empty string when the key is absent, and null
        // when preferences is null.
        if (preferences != null)
            return preferences.getString(SDKParams.ON_OFF_SERVICE, "");
        return null;
    }

    public void saveOnOffService (String jsonData){
        // The string is stored as given, without parsing; null or empty input is ignored.
        if (preferences != null && jsonData != null && jsonData.length() > 0){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SDKParams.ON_OFF_SERVICE, jsonData);
            editor.commit();
        }

    }
}
