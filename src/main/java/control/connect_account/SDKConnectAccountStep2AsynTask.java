/*
 * Sends the connect-account request in the background, then on the main thread hides the progress
 * indicator and reports the result to the FragmentConnectAccount singleton. A success status also
 * loads the reply's data into SDKUserResponse and saves its token through SDKPreference.
 */
package control.connect_account;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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

import view.FragmentConnectAccount;

public class SDKConnectAccountStep2AsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    public void log(String msg) {
        Log.d("X-GAME", "<<SDKConnectAccountStep2AsynTask>>" + msg);
    }

    private Context context;
    private SDKPreference sdkPreference;

    private SDKScreen sdkScreen;
    private JSONObject params;

    public SDKConnectAccountStep2AsynTask(Context context) {
        this.context = context;
        this.sdkPreference = SDKPreference.getInstance(context);
        this.sdkScreen = SDKScreen.getInstance();
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {
        this.params = SDKApi.connectAccount(context, params[0]);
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
            // Only the status decides the branch here, not whether data is present; the fragment
            // is told of success before the data is parsed, so a data string that fails to parse
            // is only printed as a stack trace and no token is saved.
            if (status == SDKBaseConfig.STATUS_SUCCESS) {
                FragmentConnectAccount.getInstance().onStep2Success(message);

                new SDKUserResponse(new JSONObject(data));
                if (sdkPreference != null) {
                    // The token is read from SDKUserResponse's static getter, so this must follow
                    // the constructor call above.
                    sdkPreference.saveLoginToken(SDKUserResponse.getToken());
                }
            } else {
                FragmentConnectAccount.getInstance().onStep2Failure(message);

                log(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
