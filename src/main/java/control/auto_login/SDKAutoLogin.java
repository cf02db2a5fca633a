/*
 * Shared automatic login: if a saved login token exists, it gathers that token with device, game,
 * locale, store and signature fields into request parameters, shows the progress indicator and
 * starts SDKAutoLoginAsynTask, which sends them and later hides the indicator. init must run
 * before autoLogin, because without it the preference store is null and autoLogin does nothing. An
 * empty token also sends nothing.
 */
package control.auto_login;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

/**
 * 账号自动登陆
 */

public class SDKAutoLogin {

    private static SDKAutoLogin sdkAutoLogin = null;

    private SDK sdk;
    private Context context;

    private SDKScreen sdkScreen;

    private SDKPreference sdkPreference;
    public static SDKAutoLogin getInstance() {
        if (sdkAutoLogin == null) {
            // Created lazily on first use and then reused.
            sdkAutoLogin = new SDKAutoLogin();
        }
        return sdkAutoLogin;
    }
    /**
     *  初始化
     */
    public SDKAutoLogin() {
        // Both singletons are fetched once here, so the same screen helper serves every call.
        sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    /**
     *  初始化
     * @param context 上下文
     */
    public void init(Context context) {
        this.context = context;
        sdkPreference = SDKPreference.getInstance(context);
    }

    /**
     * 自动登陆
     */
    public void autoLogin() {
        ArrayList<SDKApiObject> params = new ArrayList<>();
        // Null until init has run.
        if (sdkPreference != null) {
            String token = sdkPreference.getLoginToken();
            // With an empty token no request is made and the indicator is not shown.
            if (token.length() > 0) {
                SDKApiObject tokenAPI = new SDKApiObject("token", token);
                String uuid = SDKBaseConfig.getInstance().getDeviceID();
                SDKApiObject uuidAPI = new SDKApiObject("device_id", uuid);
                String gameID = SDKBaseConfig.getInstance().GAME_ID;
                SDKApiObject gameIdApi = new SDKApiObject("game_id", gameID);
                SDKApiObject deviceType = new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE);
                String deviceToken = SDKBaseConfig.getInstance().getDeviceToken();
                SDKApiObject deviceTokenApi = new SDKApiObject("device_token", deviceToken);
                String contentProvider = SDKBaseConfig.getInstance().getContentProvider();
                SDKApiObject contentProviderApi = new SDKApiObject("content_provider", contentProvider);
                String locale = SDKBaseConfig.getInstance().getLocalization();
                SDKApiObject localeApi = new SDKApiObject("locale", locale);
                String deviceName = SDKBaseConfig.getInstance().getDeviceName();
                SDKApiObject dvNameApi = new SDKApiObject("device_name",deviceName);
                // The store value is fixed, not read from configuration.
                SDKApiObject storeApi = new SDKApiObject("store","chplay");
                String md5=SDKBaseConfig.getInstance().getSign();
                SDKApiObject sign=new SDKApiObject("sign",md5);
                /**
                 * 添加参数到字段
                 */
                params.add(tokenAPI);
                params.add(uuidAPI);
                params.add(gameIdApi);
                params.add(deviceType);
                params.add(deviceTokenApi);
                params.add(contentProviderApi);
                params.add(localeApi);
                params.add(dvNameApi);
                params.add(storeApi);
                params.add(sign);
                // Shown before the task starts; the task's onPostExecute hides it.
                sdkScreen.showProgressing(); // 显示正在加载

                // The whole list travels as the task's single argument.
                new SDKAutoLoginAsynTask(context).execute(params);
            }
        }

    }
}
