/*
 * Sends the first-open report in the background and, on the main thread, hides the progress
 * indicator and checks the reply's status.
 */
package control.first_open;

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

public class SDKFirstOpenAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKFirstOpenAsynTask>>" + msg);
    }

    private Context context;
    private SDKScreen sdkScreen;
    private JSONObject params;

    public SDKFirstOpenAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        // Only the first list is sent; the reply is kept in the field for onPostExecute.
        this.params = SDKApi.registerFirstOpen(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        SDKCommon.getDataString(params);

        // Any status other than success sets the first-open flag to true in SDKPreference; a
        // successful reply leaves the flag untouched here.
        if (status != SDKBaseConfig.STATUS_SUCCESS) {
            SDKPreference.getInstance(context).setIsFirstOpen(true);
        }
    }
}
