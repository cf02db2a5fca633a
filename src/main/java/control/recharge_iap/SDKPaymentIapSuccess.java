/*
 * Reports a completed in-app purchase through SDKApi.paymentIapSuccess on a background thread,
 * then turns the reply's status into a result on the main thread. Status 1 with data broadcasts
 * that data as a success and may toast the game's response. Status 2 schedules a fresh copy of the
 * task. Any other reply toasts the message and broadcasts the whole reply as a failure, to the
 * app's own package only.
 */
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

public class SDKPaymentIapSuccess extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {
    JSONObject params;
    private Context context;
    private SDKScreen sdkScreen;
    private ArrayList<SDKApiObject> listData;
    /** How many status-2 re-sends came before this task. */
    private int retry;

    public void log(String string) {
        Log.d("X-GAME", "<<SDKPaymentIapSuccess>>" + string);
    }

    public SDKPaymentIapSuccess(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }


    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... lists) {
        // The list is kept so that a status-2 retry resends exactly the same entries. Only the
        // first list passed to execute is used.
        listData = lists[0];
        params = SDKApi.paymentIapSuccess(context, lists[0]);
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
                // The success broadcast goes out before data is parsed. If data is not a JSON
                // object, the broadcast is still sent and only the toast is skipped, with the
                // JSONException logged.
                sendBroadcast("com.sdk.payment.purchase.success",data);
                JSONObject objectData = new JSONObject(data);
                if (!objectData.isNull("game_response")) {
                    Toast.makeText(context,objectData.getString("game_response"),Toast.LENGTH_SHORT).show();
                }
            } else if (status == 2 && retry < 5) {
                // An AsyncTask runs only once, so the retry uses a new task with the same list,
                // 3 s later and at most 5 times; a status 2 after that counts as a failure.
                // The progress indicator is not shown again while it runs.
                final SDKPaymentIapSuccess next = new SDKPaymentIapSuccess(context);
                // Worked case: a task with retry 4 that gets status 2 starts one with retry 5. If
                // that task also gets status 2, the test 5 < 5 fails and the failure branch runs.
                next.retry = retry + 1;
                // Posting to the main looper keeps the execute call on the UI thread, where
                // AsyncTask requires it to be made.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        next.execute(listData);
                    }
                }, 3000);
            } else {
                log(message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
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
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
