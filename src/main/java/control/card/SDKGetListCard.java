/*
 * Collects the game id and content provider into a request list, shows the progress indicator and
 * hands the list to SDKGetListCardAsynTask, which runs the request off the main thread. The
 * singleton must get a Context through init before getConfigCardList is called, because that
 * stored context is what the task receives.
 */
package control.card;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetListCard {

    private static SDKGetListCard sdkGetListCard;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private Context context;

    public static SDKGetListCard getInstance() {
        if (sdkGetListCard == null) {
            sdkGetListCard = new SDKGetListCard();
        }
        return sdkGetListCard;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void getConfigCardList() {
        ArrayList<SDKApiObject> list = new ArrayList<>();

        String game_id = SDKBaseConfig.GAME_ID;
        SDKApiObject game = new SDKApiObject("game_id", game_id);

        String content_provider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject content = new SDKApiObject("content_provider", content_provider);

        list.add(game);
        list.add(content);

        sdkScreen.showProgressing();

        // A new task is built on each call; the list is its only input.
        new SDKGetListCardAsynTask(context).execute(list);
    }
}
