/*
 * Posts a card top-up in the background. On the main thread it hides the progress indicator,
 * toasts the server message and broadcasts the outcome within this app. The reply moves between
 * the two steps in the params field.
 */
package control.recharge;

import android.content.Context;
import android.content.Intent;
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
 * Sends a card top-up. The server's message is shown either way, and the outcome goes out on the
 * same payment broadcasts as the in-app purchase tasks.
 */
public class SDKRechargeAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKRechargeAsynTask>>" + msg);
    }

    private Context context;
    /**
     * Holds the reply from doInBackground until onPostExecute reads it.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKRechargeAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.recharge(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String data = SDKCommon.getDataString(params);
        String message = SDKCommon.getMessage(params);

        // Shown before the branch, so the user sees the message on success and failure alike.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Success here means status 1 with non-null data; any other status, or missing data, goes
        // to the failure broadcast.
        if (data != null && status == 1) {
            sendBroadcast("com.sdk.payment.purchase.success", data);
        } else {
            log(message);
            // The failure broadcast carries the whole response JSON.
            sendBroadcast("com.sdk.payment.purchase.failure", params.toString());
        }
    }

    /**
     * Receivers read the data extra, and setPackage keeps delivery inside this package.
     */
    private void sendBroadcast(String action, String data) {
        log("sendBroadcast: action: " + action);
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
