/*
 * Sends a social-account registration request off the main thread and reports the outcome on the
 * UI thread. doInBackground stores the JSON reply from SDKApi.registerSocial in params, and
 * onPostExecute reads status, data and message from it. On success it closes the SDK screen, loads
 * SDKUserResponse, broadcasts success, saves the token and records a register or login event. Any
 * other result shows a toast and broadcasts failure.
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

public class SDKRegisterSocialGoogleAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void,Void> {

    private Context context;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute; AsyncTask runs
     * onPostExecute only after doInBackground returns.
     */
    JSONObject params;
    private SDKScreen sdkScreen;
    private SDKPreference sdkPreference;

    public void log(String text){
        Log.d("X-GAME","<<SDKRegisterSocialGoogleAsynTask>>" + text);
    }

    public SDKRegisterSocialGoogleAsynTask(Context context){
        this.context = context;
        sdkScreen = SDKScreen.getInstance();
        sdkPreference = SDKPreference.getInstance(context);
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... arrayLists) {
        // Only the first list passed to execute is sent; any further lists are ignored.
        params = SDKApi.registerSocial(context ,arrayLists[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        try {
            sdkScreen.hideProgressing();
            int status = SDKCommon.getStatus(params);
            String dataJson = SDKCommon.getDataString(params);
            String message = SDKCommon.getMessage(params);
            // Both tests must pass, so a success status with a null data string still takes the
            // failure branch.
            if(dataJson != null && status == SDKBaseConfig.STATUS_SUCCESS){
                sdkScreen.hideSdkScreen();
                // Parsing the response stores the user data read through SDKUserResponse's static getters
                new SDKUserResponse(new JSONObject(dataJson));
                // The payload is only the data string, under the extra "data".
                sendBroadcast("com.sdk.login.success", dataJson);
                if(sdkPreference != null)
                    sdkPreference.saveLoginToken(SDKUserResponse.getToken());
                // A new user is reported through eventRegister; a returning user goes through
                // eventLogin, which also sends the daily login retention event.
                if(SDKUserResponse.isNewUserGame()){
                    SDKEvent.getInstance().eventRegister(SDKUserResponse.getUsername());
                }
                else{
                    SDKEvent.getInstance().eventLogin(SDKUserResponse.getUsername());
                }
            }
            else{
                log(message);
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                // The failure payload is the whole reply JSON, not only its data field.
                sendBroadcast("com.sdk.login.failure",params.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            log("err--:" + e.getMessage());
            // A data field that does not parse still ends in the failure broadcast.
            sendBroadcast("com.sdk.login.failure", params.toString());
        }
    }
    
    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    private void sendBroadcast(String action, String data){
        log("sendBroadcast: action: " + action + "<-> data: " + data);
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data",data);
        context.sendBroadcast(intent);
    }
}
