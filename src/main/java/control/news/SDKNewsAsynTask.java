/*
 * Requests the news list in the background. Then, on the main thread, it hides the progress
 * indicator and broadcasts either the data string or the full reply. Unlike the forgot-password
 * task it shows no toast, so the listening screen alone decides what the user sees.
 */
package control.news;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

/**
 * Fetches the news list; the news screen hears the outcome by broadcast.
 */
public class SDKNewsAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKNewsAsynTask>>" + msg);
    }

    private Context context;
    /**
     * Carries the reply from the background step to onPostExecute.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKNewsAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.getNews(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String data = SDKCommon.getDataString(params);
        String message = SDKCommon.getMessage(params);

        // A non-success status and missing data both take the failure path.
        if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
            sendBroadcast("com.sdk.get.news.success", data);
        } else {
            log(message);
            // The failure broadcast carries the whole response, not just the message.
            sendBroadcast("com.sdk.get.news.failure", params.toString());
        }
    }

    /**
     * The intent is limited to this app's package and always carries its payload in the data
     * extra.
     */
    private void sendBroadcast(String action, String data) {
        log("sendBroadcast: action: " + action);
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
