/*
 * Builds the config request from the game id, content provider, a fixed store value, device id,
 * locale and device name, shows the progress indicator and starts SDKConfigListAsynTask with that
 * list. The singleton's init must run first, because the Context it stores is what the task is
 * given; before init that field is null.
 */
package control.config;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetConfig {

    private static SDKGetConfig sdkGetConfig;
    private SDK sdk = SDK.getInstance();
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKGetConfig>>" + msg);
    }

    public static SDKGetConfig getInstance() {
        if (sdkGetConfig == null) {
            sdkGetConfig = new SDKGetConfig();
        }
        return sdkGetConfig;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void getConfigList() {
        ArrayList<SDKApiObject> list = new ArrayList<>();

        String game_id = SDKBaseConfig.GAME_ID;
        SDKApiObject game = new SDKApiObject("game_id", game_id);

        String content_provider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject content = new SDKApiObject("content_provider", content_provider);

        // The store is sent as the literal chplay rather than read from configuration.
        SDKApiObject store = new SDKApiObject("store", "chplay");

        String device_id = SDKBaseConfig.getInstance().getDeviceID();
        SDKApiObject device = new SDKApiObject("device_id", device_id);

        String locale = SDKBaseConfig.getInstance().getLocalization();
        SDKApiObject locale_object = new SDKApiObject("locale", locale);

        String device_name = SDKBaseConfig.getInstance().getDeviceName();
        SDKApiObject name = new SDKApiObject("device_name", device_name);

        // The order of these adds sets the order of the parameters in the list the task receives.
        list.add(game);
        list.add(content);
        list.add(store);
        list.add(device);
        list.add(locale_object);
        list.add(name);

        sdkScreen.showProgressing();

        new SDKConfigListAsynTask(context).execute(list);
    }
}
