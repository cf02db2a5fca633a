/*
 * Fetches the support configuration in the background through SDKApi.getSupportConfig and, on the
 * UI thread, hides the progress indicator. A success status stores the reply's data string in
 * SDKBaseConfig, and any other status only logs the message. The reply is kept in params between
 * the two steps.
 */
package control.support;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

public class SDKSupportAsyncTask extends AsyncTask<ArrayList<SDKApiObject>, Void,Void> {

    private Context context;
    private JSONObject params;
    private SDKScreen sdkScreen;

    public void log(String text){
        Log.d("X-GAME","<<SDKSupportAsyncTask>>" + text);
    }

    public SDKSupportAsyncTask(Context context){
        this.context = context;
        sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... arrayLists) {
        // Only the first list given to execute is sent.
        params = SDKApi.getSupportConfig(context ,arrayLists[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        sdkScreen.hideProgressing();
        int status = SDKCommon.getStatus(params);
        String dataString = SDKCommon.getDataString(params);
        String message = SDKCommon.getMessage(params);
        // Only the status is tested here, so a success reply with no data passes null to
        // setSupportConfig.
        if(status == SDKBaseConfig.STATUS_SUCCESS){
            SDKBaseConfig.getInstance().setSupportConfig(dataString);
        }
        else{
            // Failures are only written to the log; the user sees nothing and no broadcast is
            // sent.
            log(message);
        }
    }
}
