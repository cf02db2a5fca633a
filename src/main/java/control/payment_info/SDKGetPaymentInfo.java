/*
 * Builds a payment-info request from the configured game id and content provider, shows the
 * progress indicator, then starts an SDKPaymentInfoAsynTask with that list. One shared instance
 * holds the Context. init must set it before getPaymentInfo runs, because the task is built with
 * whatever context is stored.
 */
package control.payment_info;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetPaymentInfo {

    private static SDKGetPaymentInfo sdkPaymentInfo;
    private Context context;

    private static void log(String string) {
        Log.d("X-GAME","<<SDKGetPaymentInfo>>" + string);
    }

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static SDKGetPaymentInfo getInstance() {
        if (sdkPaymentInfo == null) {
            sdkPaymentInfo = new SDKGetPaymentInfo();
        }

        return sdkPaymentInfo;
    }

    public void init(Context context) {
        this.context = context;
    }


    public void getPaymentInfo(){
        ArrayList<SDKApiObject> listData = new ArrayList<>();
        SDKApiObject game_id = new SDKApiObject("game_id",SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject content_provider = new SDKApiObject("content_provider",SDKBaseConfig.getInstance().getContentProvider());
        listData.add(game_id);
        listData.add(content_provider);
        sdkScreen.showProgressing();
        new SDKPaymentInfoAsynTask(context).execute(listData);
    }
}
