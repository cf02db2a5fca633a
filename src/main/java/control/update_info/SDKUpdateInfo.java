/*
 * Sends the logged-in user's profile edits. updateInfo puts the token, the five profile values and
 * the device and game fields into one list. It then starts SDKUpdateInfoAsynTask with the context
 * saved by init. The singleton holds that context between calls and raises the shared progress
 * indicator before each request.
 */
package control.update_info;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDKScreen;

public class SDKUpdateInfo {

    /**
     * Created on first use and reused, so init needs to run only once per context.
     */
    private static SDKUpdateInfo sdkUpdateInfo;
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKUpdateInfo getInstance() {
        if (sdkUpdateInfo == null) {
            sdkUpdateInfo = new SDKUpdateInfo();
        }
        return sdkUpdateInfo;
    }

    /**
     * Must be called before updateInfo, because the task receives this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Sends the user's token and the new profile values; gender is "1" for male, "0" otherwise.
     */
    public void updateInfo(String email, String phone, String full_name, String gender, String address) {
        ArrayList<SDKApiObject> list = new ArrayList<>();
        // Read when updateInfo runs, so the token belongs to whoever is logged in at that moment.
        list.add(new SDKApiObject("token", SDKUserResponse.getToken()));
        list.add(new SDKApiObject("email", email));
        list.add(new SDKApiObject("phone", phone));
        list.add(new SDKApiObject("full_name", full_name));
        // Passed through as given, so the caller must already supply the "1" or "0" string.
        list.add(new SDKApiObject("gender", gender));
        list.add(new SDKApiObject("address", address));
        list.add(new SDKApiObject("game_id", SDKBaseConfig.GAME_ID));
        list.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        list.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        list.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        list.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        list.add(new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName()));
        list.add(new SDKApiObject("store", "chplay"));
        list.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));

        // Raised just before execute so it covers the whole request.
        sdkScreen.showProgressing();

        new SDKUpdateInfoAsynTask(context).execute(list);
    }
}
