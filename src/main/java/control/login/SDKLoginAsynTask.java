/*
 * Sends the login request in the background, then on the main thread hides the progress indicator
 * and handles the JSON reply. On success it closes the SDK screen, replaces the stored user data
 * with the reply's, broadcasts the data, saves the token and records a register or login event; on
 * failure it toasts and logs the message and broadcasts the whole reply. The reply is held in the
 * params field between doInBackground and onPostExecute.
 */
package control.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import event.SDKEvent;

import helper.SDKBaseConfig;
import helper.SDKCommon;
import helper.SDKPreference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

public class SDKLoginAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKLoginAsynTask>>" + msg);
    }

    private Context context;
    private SDKPreference sdkPreference;
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKLoginAsynTask(Context context) {
        this.context = context;
        this.sdkPreference = SDKPreference.getInstance(context);
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.login(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            sdkScreen.hideProgressing();

            int status = SDKCommon.getStatus(params);
            String data = SDKCommon.getDataString(params);
            String message = SDKCommon.getMessage(params);

            // Both a non-null data string and the success status are needed; if either is missing
            // the failure branch runs.
            if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
                sdkScreen.hideSdkScreen();

                // Clearing comes before the constructor below, so that the token and username read
                // afterwards are loaded from this reply.
                SDKUserResponse.clearData();

                new SDKUserResponse(new JSONObject(data));

                sendBroadcast("com.sdk.login.success", data);

                if (sdkPreference != null) {
                    sdkPreference.saveLoginToken(SDKUserResponse.getToken());
                }

                // isNewUserGame picks the event: a new user is recorded as a registration, any
                // other as a login, both keyed by the username from the reply.
                if (SDKUserResponse.isNewUserGame()) {
                    SDKEvent.getInstance().eventRegister(SDKUserResponse.getUsername());
                } else {
                    SDKEvent.getInstance().eventLogin(SDKUserResponse.getUsername());
                }
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                log(message);

                sendBroadcast("com.sdk.login.failure", params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log("err--:" + e.getMessage());
            // A data field that does not parse still ends in the failure broadcast.
            sendBroadcast("com.sdk.login.failure", params.toString());
        }
    }

    private void sendBroadcast(String action, String data) {
        // the data may carry the login token, so it is not logged
        log("sendBroadcast: action: " + action);
        Intent intent = new Intent(action);
        // Limits delivery to receivers inside this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
