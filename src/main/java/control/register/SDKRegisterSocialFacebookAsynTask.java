/*
 * Sends the Facebook sign-up parameters to SDKApi.registerSocial off the main thread and handles
 * the reply on the main thread. On success it hides the SDK screen, loads the user from the
 * reply's data, broadcasts success, saves the login token and logs a register or login event.
 * Otherwise it toasts the reply's message and broadcasts failure. It clears no earlier user data
 * and shows no connect-account dialog.
 */
package control.register;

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

public class SDKRegisterSocialFacebookAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String message) {
        Log.d("X-GAME", "<<SDKRegisterSocialFacebookAsynTask>>" + message);
    }

    private SDKScreen sdkScreen;
    private SDKPreference sdkPreference;
    private Context context;
    /**
     * Holds the reply between doInBackground and onPostExecute.
     */
    JSONObject params;

    public SDKRegisterSocialFacebookAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
        this.sdkPreference = SDKPreference.getInstance(context);
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.registerSocial(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {

            sdkScreen.hideProgressing();
            int status = SDKCommon.getStatus(this.params);
            String data = SDKCommon.getDataString(this.params);
            String msg = SDKCommon.getMessage(this.params);

            // Success needs both a data string and STATUS_SUCCESS; anything else is a failure,
            // with the whole reply as the broadcast payload.
            if (data == null || status != SDKBaseConfig.STATUS_SUCCESS) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                log(msg);
                sendBroadcast("com.sdk.login.failure", this.params.toString());
            } else {
                sdkScreen.hideSdkScreen();
                new SDKUserResponse(new JSONObject(data));

                sendBroadcast("com.sdk.login.success", data);
                // The token is saved only when SDKPreference.getInstance returned an object in the
                // constructor.
                if (this.sdkPreference != null) {
                    this.sdkPreference.saveLoginToken(SDKUserResponse.getToken());
                }
                // New game users log a registration event, returning users a login event.
                if (SDKUserResponse.isNewUserGame()) {
                    SDKEvent.getInstance().eventRegister(SDKUserResponse.getUsername());
                } else {
                    SDKEvent.getInstance().eventLogin(SDKUserResponse.getUsername());
                }
            }
        } catch (JSONException err) {
            err.printStackTrace();
            log("err--:" + err.getMessage());
            // A data field that does not parse still ends in the failure broadcast.
            sendBroadcast("com.sdk.login.failure", this.params.toString());
        }
    }

    private void sendBroadcast(String action, String data) {
        log("sendBroadcast: action: " + action);
        Intent intent = new Intent(action);
        // Binding the intent to this package means only this app's receivers get the result.
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("data", data);
        this.context.sendBroadcast(intent);
    }

}
