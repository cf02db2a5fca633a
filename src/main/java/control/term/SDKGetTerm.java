/*
 * Builds a request for the terms content and starts SDKTermAsynTask with it. A single shared
 * instance comes from getInstance, and init must set the Context first, because getTerm gives that
 * stored context to the task. The request holds three pairs read from SDKBaseConfig: device_id,
 * game_id and content_provider.
 */
package control.term;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetTerm {
    private SDK sdk;
    private SDKScreen sdkScreen;
    private Context context;
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static SDKGetTerm sdkGetTerm;


    public static SDKGetTerm getInstance(){
        if(sdkGetTerm == null)
            sdkGetTerm = new SDKGetTerm();
        return sdkGetTerm;
    }

    public SDKGetTerm(){
        this.sdk = SDK.getInstance();
        this.sdkScreen = SDKScreen.getInstance();
    }
    /**
     * Overwrites the stored context; getTerm always uses the latest one.
     */
    public void init(Context context){
        this.context = context;
    }

    public void getTerm(){
        ArrayList<SDKApiObject> requestDatas = new ArrayList<>();


        String gameId =  SDKBaseConfig.getInstance().GAME_ID;
        SDKApiObject sdkApiObject_game_id = new SDKApiObject("game_id",gameId);



        String contentProvider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject sdkApiObject_content_provider = new SDKApiObject("content_provider",contentProvider);


        String deviceID = SDKBaseConfig.getInstance().getDeviceID();
        SDKApiObject sdkApiObject_device_id = new SDKApiObject("device_id",deviceID);

        // List order is device_id, game_id, then content_provider.
        requestDatas.add(sdkApiObject_device_id);
        requestDatas.add(sdkApiObject_game_id);


        requestDatas.add(sdkApiObject_content_provider);

        // The progress indicator is shown on the calling thread before the background task starts.
        sdkScreen.showProgressing();
        SDKTermAsynTask sdkTermAsynTask = new SDKTermAsynTask(context);
        sdkTermAsynTask.execute(requestDatas);
    }


}
