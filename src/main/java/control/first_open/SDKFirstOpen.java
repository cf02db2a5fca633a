/*
 * Reports the app's first open: it gathers game id, content provider, a fixed store value, device
 * id, device type and locale into a request list, shows the progress indicator and starts
 * SDKFirstOpenAsynTask with that list. init must be called on the singleton first so the task is
 * given a Context.
 */
package control.first_open;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKFirstOpen {

    private static SDKFirstOpen sdkFirstOpen;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private Context context;

    private static void log(String msg) {
        Log.d("X-GAME", "<<SDKFirstOpen>>" + msg);
    }

    public static SDKFirstOpen getInstance() {
        if (sdkFirstOpen == null) {
            sdkFirstOpen = new SDKFirstOpen();
        }
        return sdkFirstOpen;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void registerFirstOpen() {
        ArrayList<SDKApiObject> list = new ArrayList<>();

        String game_id = SDKBaseConfig.GAME_ID;
        SDKApiObject game = new SDKApiObject("game_id", game_id);

        String content_provider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject content = new SDKApiObject("content_provider", content_provider);

        SDKApiObject store = new SDKApiObject("store", "chplay");

        String device_id = SDKBaseConfig.getInstance().getDeviceID();
        SDKApiObject device = new SDKApiObject("device_id", device_id);

        // Device type comes from a constant, unlike the device id, which is read from the config
        // instance at call time.
        SDKApiObject device_type = new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE);

        String locale = SDKBaseConfig.getInstance().getLocalization();
        SDKApiObject locale_object = new SDKApiObject("locale", locale);

        list.add(game);
        list.add(content);
        list.add(store);
        list.add(device);
        list.add(device_type);
        list.add(locale_object);

        // SDKFirstOpenAsynTask hides this indicator in onPostExecute whatever the reply's status.
        sdkScreen.showProgressing();

        new SDKFirstOpenAsynTask(context).execute(list);
    }
}
