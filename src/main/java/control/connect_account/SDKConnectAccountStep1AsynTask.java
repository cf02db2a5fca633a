package control.connect_account;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

import view.FragmentConnectAccount;

/**
 * Checks the username chosen for the connect. On success the same parameters go to step 2; on
 * failure the screen shows the server's message.
 */
public class SDKConnectAccountStep1AsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKConnectAccountStep1AsynTask>>" + msg);
    }

    private Context context;
    private JSONObject params;
    private SDKScreen sdkScreen;
    private FragmentConnectAccount fragmentConnectAccount;
    private ArrayList<SDKApiObject> listData;

    public SDKConnectAccountStep1AsynTask(Context context, FragmentConnectAccount fragmentConnectAccount) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();
        this.fragmentConnectAccount = fragmentConnectAccount;
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        // Kept so that step 2 sends the same parameters.
        listData = params[0];
        this.params = SDKApi.connectAccountCheckUser(context, params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = SDKCommon.getStatus(params);
        String message = SDKCommon.getMessage(params);

        if (status == SDKBaseConfig.STATUS_SUCCESS) {
            // Step 2 hides the indicator again when its reply arrives.
            sdkScreen.showProgressing();
            new SDKConnectAccountStep2AsynTask(context).execute(listData);
        } else {
            log(message);
            fragmentConnectAccount.onStep2Failure(message);
        }
    }
}
