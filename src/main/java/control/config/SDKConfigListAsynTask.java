/*
 * Runs the config request in the background, then on the main thread hides the progress indicator
 * and stores the reply's data string through SDKPreference. Nothing is shown to the user. A failed
 * status or missing data leaves the saved settings as they were and only logs the message.
 */
package control.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;
import helper.SDKPreference;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

/**
 * Fetches the config list and keeps it as the on/off service settings.
 */
public class SDKConfigListAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKConfigListAsynTask>>" + msg);
    }

    private Context context;
    /**
     * Holds the reply between doInBackground and onPostExecute.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKConfigListAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.getConfig(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String data = SDKCommon.getDataString(params);
        String message = SDKCommon.getMessage(params);

        if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
            // The data string is stored as received, without being parsed here.
            SDKPreference.getInstance(context).saveOnOffService(data);
        } else {
            log(message);
        }
    }
}
