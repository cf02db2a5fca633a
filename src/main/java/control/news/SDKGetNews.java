/*
 * Singleton that starts a news request. getNews sends the game id and content provider to
 * SDKNewsAsynTask, using the context stored by init.
 */
package control.news;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetNews {

    private static SDKGetNews sdkGetNews;

    private Context context;

    private SDK sdk;

    private SDKScreen sdkScreen;

    public SDKGetNews() {
        sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    public static SDKGetNews getInstance() {
        if (sdkGetNews == null) sdkGetNews = new SDKGetNews();
        return sdkGetNews;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void getNews() {

        ArrayList<SDKApiObject> params = new ArrayList<>();

        SDKApiObject game_id = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);

        String content_provider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject content_provider_object = new SDKApiObject("content_provider", content_provider);

        params.add(game_id);
        params.add(content_provider_object);


        sdkScreen.showProgressing();
        // init must have run first because the task is built from the stored context. A new task
        // is created on each call because an AsyncTask can be executed only once.
        new SDKNewsAsynTask(context).execute(params);


    }

}
