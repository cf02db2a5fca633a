/*
 * Sends the forgot-password request off the main thread, then on the main thread hides the
 * progress indicator and reports the result as an app-local broadcast. Success sends the data
 * string. Failure first shows the server message in a toast, then broadcasts. sendBroadcast is the
 * one exit used for both outcomes.
 */
package control.forgot_password;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

/**
 * Runs the forgot-password request; the forgot-password screen hears the outcome by broadcast.
 */
public class SDKForgotPasswordAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKForgotPasswordAsynTask>>" + msg);
    }

    private Context context;
    /**
     * Set in the background and read on the main thread once the request has finished.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKForgotPasswordAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.forgotPassword(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String data = SDKCommon.getDataString(params);
        String message = SDKCommon.getMessage(params);

        // A success status without data still counts as a failure.
        if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
            sendBroadcast("com.sdk.forgot.password.success", data);
        } else {
            // onPostExecute runs on the main thread, so a toast can be shown here directly.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            log(message);
            // The failure broadcast carries the whole response, not just the message.
            sendBroadcast("com.sdk.forgot.password.failure", params.toString());
        }
    }

    /**
     * Listeners read the payload from the data extra, and setPackage keeps delivery inside this
     * app's own package.
     */
    private void sendBroadcast(String action, String data) {
        log("sendBroadcast: action: " + action);
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
