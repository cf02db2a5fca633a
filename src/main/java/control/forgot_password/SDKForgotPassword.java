/*
 * Builds the forgot-password request from the given email plus the game and device fields. It then
 * starts SDKForgotPasswordAsynTask with the context stored by init. Unlike the token-based
 * requests, it sends no token.
 */
package control.forgot_password;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDKScreen;

public class SDKForgotPassword {

    /**
     * Created lazily and reused, so the context from init stays available to later calls.
     */
    private static SDKForgotPassword sdkForgotPassword;
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKForgotPassword getInstance() {
        if (sdkForgotPassword == null) {
            sdkForgotPassword = new SDKForgotPassword();
        }
        return sdkForgotPassword;
    }

    /**
     * Must be called before forgotPassword, because the task receives this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Asks the server to mail a new password to the given address.
     */
    public void forgotPassword(String email) {
        // Compared with the change-password list, neither token nor device_token is added here.
        ArrayList<SDKApiObject> list = new ArrayList<>();
        list.add(new SDKApiObject("email", email));
        list.add(new SDKApiObject("game_id", SDKBaseConfig.GAME_ID));
        list.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        list.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        list.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        list.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        list.add(new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName()));
        list.add(new SDKApiObject("store", "chplay"));
        list.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));

        // Raised here and hidden by SDKForgotPasswordAsynTask in onPostExecute.
        sdkScreen.showProgressing();

        new SDKForgotPasswordAsynTask(context).execute(list);
    }
}
