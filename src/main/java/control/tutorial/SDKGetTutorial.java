/*
 * Requests tutorial content by building a three-pair request and starting SDKTutorialAsynTask with
 * it. getInstance returns one shared instance, and init must supply the Context before
 * getTutorial, which passes that stored context to the task. Device id, game id and content
 * provider are read from SDKBaseConfig at call time.
 */
package control.tutorial;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetTutorial {
    private SDK sdk;
    private SDKScreen sdkScreen;
    private Context context;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SDKGetTutorial sdkGetTutorial;


    public static SDKGetTutorial getInstance(){
        if(sdkGetTutorial == null)
            sdkGetTutorial = new SDKGetTutorial();
        return sdkGetTutorial;
    }

    public SDKGetTutorial(){
        this.sdk = SDK.getInstance();
        this.sdkScreen = SDKScreen.getInstance();
    }
    /**
     * Replaces the stored context used by every later getTutorial call.
     */
    public void init(Context context){
        this.context = context;
    }

    public void getTutorial(){
        ArrayList<SDKApiObject> requestDatas = new ArrayList<>();


        String gameId =  SDKBaseConfig.getInstance().GAME_ID;
        SDKApiObject sdkApiObject_game_id = new SDKApiObject("game_id",gameId);



        String contentProvider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject sdkApiObject_content_provider = new SDKApiObject("content_provider",contentProvider);


        String deviceID = SDKBaseConfig.getInstance().getDeviceID();
        SDKApiObject sdkApiObject_device_id = new SDKApiObject("device_id",deviceID);

        // Pairs are added in the order device_id, game_id, content_provider.
        requestDatas.add(sdkApiObject_device_id);
        requestDatas.add(sdkApiObject_game_id);


        requestDatas.add(sdkApiObject_content_provider);

        // The progress indicator appears before the task runs, on the thread that called
        // getTutorial.
        sdkScreen.showProgressing();
        SDKTutorialAsynTask sdkTutorialAsynTask = new SDKTutorialAsynTask(context);
        sdkTutorialAsynTask.execute(requestDatas);
    }


}
