/*
 * Runs the change-password request on a background thread, then on the main thread hides the
 * progress indicator, reads status, data and message from the JSON reply and reports the outcome.
 * On success it clears the fragment's input fields, loads the returned data into SDKUserResponse
 * and broadcasts that data; otherwise it toasts and logs the message and broadcasts the whole
 * reply as a failure. doInBackground stores the reply in the params field and onPostExecute reads
 * it, so that field carries state between the two phases.
 */
package control.change_password;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;
import helper.SDKPreference;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDKScreen;

import view.FragmentChangePassword;

public class SDKChangePasswordAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKChangePasswordAsynTask>>" + msg);
    }

    private Context context;
    private SDKPreference sdkPreference;
    private JSONObject params;
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private FragmentChangePassword fragmentChangePassword;
    private String newPassword = "";

    public SDKChangePasswordAsynTask(Context context,  FragmentChangePassword fragmentChangePassword, String newPassword) {
        this.context = context;
        this.sdkPreference = SDKPreference.getInstance(context);
        this.fragmentChangePassword = fragmentChangePassword;
        this.newPassword = newPassword;
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        // Only the first list passed to execute is sent; the reply is kept in the field for
        // onPostExecute, which AsyncTask runs on the main thread after this returns.
        this.params = SDKApi.changePassword(context, params[0]);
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

            // Success needs both a non-null data string and the success status; a success status
            // with no data falls to the failure branch.
            if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
                if (fragmentChangePassword != null) fragmentChangePassword.clearEditText();

                // The new object is not kept; the call is made for what its constructor does with
                // the data.
                new SDKUserResponse(new JSONObject(data));

                sendBroadcast("com.sdk.change.password.success", data);

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                log(message);

                sendBroadcast("com.sdk.change.password.failure", params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log("err--:" + e.getMessage());
            // A data field that does not parse still ends in the failure broadcast.
            sendBroadcast("com.sdk.change.password.failure", params.toString());
        }
    }

    private void sendBroadcast(String action, String data) {
        // the data may carry the user's token, so it is not logged
        log("sendBroadcast: action: " + action);
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
