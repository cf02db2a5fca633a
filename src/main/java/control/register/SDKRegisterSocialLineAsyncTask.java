/*
 * Sends a social-account registration request in the background and, on the UI thread, turns the
 * reply into a login result. The reply from SDKApi.registerSocial is kept in params between
 * doInBackground and onPostExecute. A success status with data closes the SDK screen, loads
 * SDKUserResponse, broadcasts the data, saves the login token and fires either a register or a
 * login analytics event. Any other reply is logged, shown as a toast and broadcast as failure with
 * the full JSON.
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

public class SDKRegisterSocialLineAsyncTask extends AsyncTask<ArrayList<SDKApiObject>, Void,Void> {


    private Context context;
    /**
     * Set on the worker thread in doInBackground; read afterwards on the UI thread in
     * onPostExecute.
     */
    JSONObject params;
    private SDKScreen sdkScreen;
    private SDKPreference sdkPreference;

    public void log(String text){
        Log.d("X-GAME","<<SDKRegisterSocialLineAsyncTask>>" + text);
    }

    public SDKRegisterSocialLineAsyncTask(Context context){
        this.context = context;
        sdkScreen = SDKScreen.getInstance();
        sdkPreference = SDKPreference.getInstance(context);
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... arrayLists) {
        // Only arrayLists[0] becomes the request body.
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
            // A null data string fails the check even when the status reports success.
            if(dataJson != null && status == SDKBaseConfig.STATUS_SUCCESS){
                sdkScreen.hideSdkScreen();
                // Parsing the response stores the user data read through SDKUserResponse's static getters
                new SDKUserResponse(new JSONObject(dataJson));
                // Receivers get only the data part of the reply, in the "data" extra.
                sendBroadcast("com.sdk.login.success", dataJson);
                if(sdkPreference != null)
                    sdkPreference.saveLoginToken(SDKUserResponse.getToken());
                // Chooses the event by the new-user flag: eventRegister for new users, otherwise
                // eventLogin, which in turn sends the per-day login retention event.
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
                // Unlike the success path, the whole reply object is broadcast here.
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
     * The intent is bound to this app's package, so only the app's own receivers get it.
     */
    private void sendBroadcast(String action, String data){
        log("sendBroadcast: action: " + action + "<-> data: " + data);
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data",data);
        context.sendBroadcast(intent);
    }

}
