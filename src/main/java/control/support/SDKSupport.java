/*
 * Collects device and game settings into a request for the support configuration and starts
 * SDKSupportAsyncTask to fetch it. getInstance hands out one lazily created shared instance,
 * though the public constructor also allows others. init stores the Context that getSupportConfig
 * later gives to the task, so init has to run first or the task gets a null context. The fetched
 * result is stored by the task, not by this class.
 */
package control.support;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKSupport {
    private SDK sdk;
    private SDKScreen sdkScreen;
    private Context context;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SDKSupport sdkSupport;

    private static void log(String text){
        Log.d("X-GAME","<<SDKSupport>>" + text);
    }
    public static SDKSupport getInstance(){
        if(sdkSupport == null)
            sdkSupport = new SDKSupport();
        return sdkSupport;
    }

    public SDKSupport(){
        this.sdk = SDK.getInstance();
        this.sdkScreen = SDKScreen.getInstance();
    }
    /**
     * Replaces any earlier context; only the latest one is used by later requests.
     */
    public void init(Context context){
        this.context = context;
    }

    public void getSupportConfig(){
        ArrayList<SDKApiObject> requestDatas = new ArrayList<>();
        // The os value is fixed to "ANDROID" rather than read from the device.
        SDKApiObject sdkApiObject_os = new SDKApiObject("os","ANDROID");
        String gameId =  SDKBaseConfig.getInstance().GAME_ID;
        SDKApiObject sdkApiObject_game_id = new SDKApiObject("game_id",gameId);
        SDKApiObject sdkApiObject_device_type = new SDKApiObject("device_type",SDKBaseConfig.DEVICE_TYPE);
        String contentProvider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject sdkApiObject_content_provider = new SDKApiObject("content_provider",contentProvider);
        String locale = SDKBaseConfig.getInstance().getLocalization();
        SDKApiObject sdkApiObject_locale = new SDKApiObject("locale",locale);
        String currentDeviceName = SDKBaseConfig.getInstance().getDeviceName();
        SDKApiObject sdkApiObject_device_name = new SDKApiObject("device_name",currentDeviceName);


        // The store value is fixed to "chplay" for every request.
        SDKApiObject sdkApiObject_store = new SDKApiObject("store","chplay");
        String deviceID = SDKBaseConfig.getInstance().getDeviceID();
        SDKApiObject sdkApiObject_device_id = new SDKApiObject("device_id",deviceID);
        // The pairs go into the list in this order: os, game_id, device_type, content_provider,
        // locale, device_name, store, device_id.
        requestDatas.add(sdkApiObject_os);
        requestDatas.add(sdkApiObject_game_id);
        requestDatas.add(sdkApiObject_device_type);
        requestDatas.add(sdkApiObject_content_provider);
        requestDatas.add(sdkApiObject_locale);
        requestDatas.add(sdkApiObject_device_name);
        requestDatas.add(sdkApiObject_store);
        requestDatas.add(sdkApiObject_device_id);
        // No progress indicator is shown before this task starts, unlike SDKGetTerm and
        // SDKGetTutorial.
        SDKSupportAsyncTask sdkSupportAsyncTask = new SDKSupportAsyncTask(context);
        sdkSupportAsyncTask.execute(requestDatas);
    }


}
