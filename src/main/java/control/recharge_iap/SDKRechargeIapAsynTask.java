package control.recharge_iap;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDKScreen;

/**
 * Sends a purchase through SDKApi.rechargeIap. Status 1 with data broadcasts success, status 2
 * re-sends the request up to 5 times, and any other reply shows a toast and broadcasts failure.
 */
public class SDKRechargeIapAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {
    JSONObject params;
    private Context context;
    private SDKScreen sdkScreen;
    private ArrayList<SDKApiObject> listData;
    /** How many status-2 re-sends came before this task. */
    private int retry;

    public void log(String string) {
        Log.d("X-GAME", "<<SDKRechargeIapAsynTask>>" + string);
    }

    public SDKRechargeIapAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }


    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... lists) {
        // Kept so that a status-2 reply can re-send the identical parameters.
        listData = lists[0];
        params = SDKApi.rechargeIap(context, lists[0]);
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();
        try {
            int status = SDKCommon.getStatus(params);
            String data = SDKCommon.getDataString(params);
            String message = SDKCommon.getMessage(params);
            if (data != null && status == 1) {
                sendBroadcast("com.sdk.payment.purchase.success",data);
                // The success broadcast is already sent, so a data string that is not JSON only
                // skips the game_response toast.
                JSONObject objectData = new JSONObject(data);
                if (!objectData.isNull("game_response")) {
                    Toast.makeText(context,objectData.getString("game_response"),Toast.LENGTH_SHORT).show();
                }
            } else if (status == 2 && retry < 5) {
                // A new task is needed because an AsyncTask executes only once. It runs 3 s
                // later, at most 5 times; a status 2 after that counts as a failure. The indicator
                // stays hidden during the retry.
                final SDKRechargeIapAsynTask next = new SDKRechargeIapAsynTask(context);
                next.retry = retry + 1;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        next.execute(listData);
                    }
                }, 3000);
            } else {
                log(message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // The failure broadcast carries the full response JSON.
                sendBroadcast("com.sdk.payment.purchase.failure",params.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    private void sendBroadcast(String action,String data) {
        log("sendBroadcast: action: " + action + "<-> data: " + data);
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
