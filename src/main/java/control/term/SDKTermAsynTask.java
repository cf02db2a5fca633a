/*
 * Fetches the terms in the background. On a success reply, onPostExecute hides the progress
 * indicator, parses the data string and stores the array in the SDKBaseConfig singleton. No screen
 * is called and no broadcast is sent.
 */
package control.term;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDKScreen;

/**
 * Fetches the terms; the data array is kept in SDKBaseConfig.
 */
public class SDKTermAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKTermAsynTask>>" + msg);
    }

    private Context context;
    /**
     * Written by doInBackground, read by onPostExecute.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKTermAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.getTerm(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String data = SDKCommon.getDataString(params);
        String message = SDKCommon.getMessage(params);

        try {
            if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
                // The stored terms are replaced only on success with valid JSON; otherwise the
                // earlier array stays.
                SDKBaseConfig.getInstance().setSdkTerm(new JSONArray(data));
            } else {
                log(message);
            }
        } catch (JSONException e) {
            // Data that is not a JSON array ends up here, leaving the stored terms unchanged.
            e.printStackTrace();
            log("err--:" + e.getMessage());
        }
    }
}
