package control.logout;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDKScreen;

public class SDKLogOut {

    private static SDKLogOut sdkLogOut;
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKLogOut getInstance() {
        if (sdkLogOut == null) {
            sdkLogOut = new SDKLogOut();
        }
        return sdkLogOut;
    }

    /**
     * Must be called before logOut, because the task receives this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Ends the user's session on the server. The task clears the user data and the saved token.
     */
    public void logOut() {
        ArrayList<SDKApiObject> list = new ArrayList<>();
        list.add(new SDKApiObject("token", SDKUserResponse.getToken()));
        list.add(new SDKApiObject("game_id", SDKBaseConfig.GAME_ID));
        list.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        list.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        list.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));

        sdkScreen.showProgressing();

        new SDKLogOutAsynTask(context).execute(list);
    }
}
