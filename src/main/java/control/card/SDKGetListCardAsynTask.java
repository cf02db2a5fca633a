/*
 * Runs the card-list request off the main thread, then on the main thread hides the progress
 * indicator and turns the reply's data string into card items. Those items go to the
 * FragmentRecharge singleton. The reply travels from doInBackground to onPostExecute through the
 * params field. A failed status, missing data or data that does not parse only reaches the log, so
 * the screen gets no call.
 */
package control.card;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.SDKCardItem;

import sdk.SDKScreen;

import view.FragmentRecharge;

/**
 * Fetches the card types the server accepts and hands them to the card top-up screen.
 */
public class SDKGetListCardAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    /**
     * Tags each line with X-GAME and this class name, so its output shares one logcat tag with the
     * other tasks here.
     */
    public void log(String msg) {
        Log.d("X-GAME", "<<SDKGetListCardAsynTask>>" + msg);
    }

    private Context context;
    /**
     * Written by doInBackground and read by onPostExecute; AsyncTask makes the background write
     * visible on the main thread.
     */
    private JSONObject params;
    private SDKScreen sdkScreen;

    public SDKGetListCardAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        // this.params is the field, while plain params is the varargs array, whose first element
        // is the request list.
        this.params = SDKApi.getListCard(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String data = SDKCommon.getDataString(params);
        String message = SDKCommon.getMessage(params);

        try {
            // Items are built only for a success status with data present; an empty array still
            // reaches the fragment as an empty list.
            if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
                JSONArray jsonArray = new JSONArray(data);
                ArrayList<SDKCardItem> items = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    items.add(new SDKCardItem(jsonArray.getJSONObject(i)));
                }
                FragmentRecharge.getInstance().onGetListCardSuccess(items);
            } else {
                log(message);
            }
        } catch (JSONException e) {
            // Reached when data is not a JSON array or an element is not an object; the fragment
            // then receives nothing.
            e.printStackTrace();
            log("err--:" + e.getMessage());
        }
    }
}
