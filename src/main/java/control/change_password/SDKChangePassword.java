/*
 * Builds a change-password request for the logged-in user and starts its background task. The
 * singleton keeps the context given to init, and each request hands it to the task. It also raises
 * the shared progress indicator before the task starts.
 */
package control.change_password;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDKScreen;

import view.FragmentChangePassword;

public class SDKChangePassword {

    /**
     * Created on the first getInstance call and reused, so the context set by init persists across
     * calls.
     */
    private static SDKChangePassword sdkChangePassword;
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKChangePassword getInstance() {
        if (sdkChangePassword == null) {
            sdkChangePassword = new SDKChangePassword();
        }
        return sdkChangePassword;
    }

    /**
     * Must be called before changePassword, because the task receives this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Sends the user's token, the old and the new password with the device and game fields. The
     * task clears the screen's fields on success.
     */
    public void changePassword(FragmentChangePassword fragmentChangePassword, String oldPassword, String newPassword) {
        // The list order is the order passed on to the task. The token is read at call time, so a
        // change right after a new login uses the new token.
        ArrayList<SDKApiObject> list = new ArrayList<>();
        list.add(new SDKApiObject("token", SDKUserResponse.getToken()));
        list.add(new SDKApiObject("old_pass", oldPassword));
        list.add(new SDKApiObject("new_pass", newPassword));
        list.add(new SDKApiObject("game_id", SDKBaseConfig.GAME_ID));
        list.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        list.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        list.add(new SDKApiObject("device_token", SDKBaseConfig.getInstance().getDeviceToken()));
        list.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        list.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        list.add(new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName()));
        list.add(new SDKApiObject("store", "chplay"));
        list.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));

        // Raised before execute so the indicator is up for the whole time the request is in
        // flight.
        sdkScreen.showProgressing();

        // The new password goes to the task as well as in the list, and the fragment is passed so
        // the task can reach that screen.
        new SDKChangePasswordAsynTask(context, fragmentChangePassword, newPassword).execute(list);
    }
}
