/*
 * Sends a profile update off the main thread and handles the reply on it. doInBackground keeps the
 * JSON reply from SDKApi.updateInfo in the params field. onPostExecute then runs on the main
 * thread: it hides the progress indicator, reads status, data and message from that reply, and
 * toasts the message after either branch.
 */
package control.update_info;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

/**
 * Sends the profile update; on success the returned user replaces the stored values.
 */
public class SDKUpdateInfoAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKUpdateInfoAsynTask>>" + msg);
    }

    private Context context;
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKUpdateInfoAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        // Only the first list given to execute is sent. The reply goes into a field because the
        // task's result type is Void, so onPostExecute can only read it from here.
        this.params = SDKApi.updateInfo(context, params[0]);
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
            // A success status alone is not enough; the data string must also be present.
            // Otherwise only the message is logged.
            if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
                new SDKUserResponse(new JSONObject(data));
            } else {
                log(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log("err--:" + e.getMessage());
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
