/*
 * Runs a logout request off the main thread and reports the outcome to the rest of the app.
 * doInBackground stores the server's JSON reply in a field. onPostExecute, on the UI thread, hides
 * the progress indicator and reads status, data and message from that reply. On success it clears
 * user data, closes the SDK screen and broadcasts success; otherwise it toasts the message and
 * broadcasts failure.
 */
package control.logout;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import java.util.ArrayList;

import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

public class SDKLogOutAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    private JSONObject params;
    private Context context;

    private SDKScreen sdkScreen;

    private SDKPreference sdkPreference;

    public void log(String message) {
        Log.d("X-GAME", "<<SDKLogOutAsynTask>>" + message);
    }

    public SDKLogOutAsynTask(Context context) {
        this.context = context;
        sdkScreen = SDKScreen.getInstance();
        sdkPreference = SDKPreference.getInstance(context);
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {

        // The reply is kept in a field because the result type is Void; onPostExecute reads it
        // after this method returns.
        this.params = SDKApi.logout(context, params[0]);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();
        int status = helper.SDKCommon.getStatus(params);
        String data = helper.SDKCommon.getDataString(params);
        String message = helper.SDKCommon.getMessage(params);
        if (status == SDKBaseConfig.STATUS_SUCCESS) {
            SDKUserResponse.clearData();
            sdkScreen.hideSdkScreen();
            sendBroadcast("com.sdk.logout.success", data);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            log(message);
            sendBroadcast("com.sdk.logout.failure", params.toString());
        }

        // The saved login token is blanked on success and on failure, so even a failed logout
        // leaves no stored token.
        if (sdkPreference != null) {
            sdkPreference.saveLoginToken("");
        }
    }

    private void sendBroadcast(String action, String data) {
        log("sendBroadcast: action: " + action + "<-> data: " + data);
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }

}
