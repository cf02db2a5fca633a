/*
 * Sends the registration request off the main thread. Back on the main thread it hides the
 * progress indicator, logs the status with the message and toasts the message. There is no branch
 * on the outcome, so callers get no success or failure signal.
 */
package control.registration;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

/**
 * Resends the registration mail; the server's message is shown whatever the outcome.
 */
public class SDKRegistrationAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKRegistrationAsynTask>>" + msg);
    }

    private Context context;
    /**
     * Passes the reply from the background step to onPostExecute.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKRegistrationAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.registrantion(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String message = SDKCommon.getMessage(params);

        // The status is only logged and selects no action.
        log("status: " + status + " message: " + message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
