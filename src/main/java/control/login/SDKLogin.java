/*
 * Builds the login request from the given username and password plus is_mbg, game, device, token,
 * content provider, locale, device name, store and sign values read from SDKBaseConfig, shows the
 * progress indicator and starts SDKLoginAsynTask with the list. The singleton needs init with a
 * Context before login is called, because that Context goes to the task, which uses it for toasts
 * and broadcasts.
 */
package control.login;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKLogin {

    private static SDKLogin sdkLogin;
    private SDK sdk = SDK.getInstance();
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKLogin getInstance() {
        if (sdkLogin == null) {
            sdkLogin = new SDKLogin();
        }
        return sdkLogin;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void login(String username, String pass) {
        ArrayList<SDKApiObject> list = new ArrayList<>();

        SDKApiObject user = new SDKApiObject("username", username);
        SDKApiObject password = new SDKApiObject("password", pass);

        // isLoginMBG returns a String, which is sent unchanged under the key is_mbg.
        String login_mgb = SDKBaseConfig.getInstance().isLoginMBG();
        SDKApiObject mgb = new SDKApiObject("is_mbg", login_mgb);

        String game_id = SDKBaseConfig.GAME_ID;
        SDKApiObject game = new SDKApiObject("game_id", game_id);

        SDKApiObject device_type = new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE);

        String device_id = SDKBaseConfig.getInstance().getDeviceID();
        SDKApiObject device = new SDKApiObject("device_id", device_id);

        String device_token = SDKBaseConfig.getInstance().getDeviceToken();
        SDKApiObject token = new SDKApiObject("device_token", device_token);

        String content_provider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject content = new SDKApiObject("content_provider", content_provider);

        String locale = SDKBaseConfig.getInstance().getLocalization();
        SDKApiObject locale_object = new SDKApiObject("locale", locale);

        String device_name = SDKBaseConfig.getInstance().getDeviceName();
        SDKApiObject name = new SDKApiObject("device_name", device_name);

        SDKApiObject store = new SDKApiObject("store", "chplay");

        // The sign value is taken from the config as stored; it is not computed from the other
        // parameters here.
        String sign = SDKBaseConfig.getInstance().getSign();
        SDKApiObject sign_object = new SDKApiObject("sign", sign);

        list.add(user);
        list.add(password);
        list.add(mgb);
        list.add(game);
        list.add(device);
        list.add(device_type);
        list.add(token);
        list.add(content);
        list.add(locale_object);
        list.add(name);
        list.add(store);
        list.add(sign_object);

        // SDKLoginAsynTask hides the indicator when the reply arrives, on either outcome.
        sdkScreen.showProgressing();

        new SDKLoginAsynTask(context).execute(list);
    }
}
