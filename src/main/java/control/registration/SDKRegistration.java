/*
 * Gathers a username with the game and device fields and starts SDKRegistrationAsynTask, which
 * toasts the server's answer. The singleton needs a context from init first, and each call reuses
 * that context.
 */
package control.registration;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDKScreen;

public class SDKRegistration {

    /**
     * Created lazily on the first getInstance call and kept for later calls.
     */
    private static SDKRegistration sdkRegistration;
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKRegistration getInstance() {
        if (sdkRegistration == null) {
            sdkRegistration = new SDKRegistration();
        }
        return sdkRegistration;
    }

    /**
     * Must be called before registration, because the task receives this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Asks the server to send the registration mail of this account again.
     */
    public void registration(String username) {
        // No token is sent, and this list also leaves out device_name and device_token. Only the
        // username identifies the account.
        ArrayList<SDKApiObject> list = new ArrayList<>();
        list.add(new SDKApiObject("username", username));
        list.add(new SDKApiObject("game_id", SDKBaseConfig.GAME_ID));
        list.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        list.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        list.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        list.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        list.add(new SDKApiObject("store", "chplay"));
        list.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));

        // SDKRegistrationAsynTask hides this indicator when the reply arrives.
        sdkScreen.showProgressing();

        new SDKRegistrationAsynTask(context).execute(list);
    }
}
