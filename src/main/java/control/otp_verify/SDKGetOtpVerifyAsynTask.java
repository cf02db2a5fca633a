/*
 * Background task that calls SDKApi.getOtpVerify with the prepared parameters. Back on the UI
 * thread it hides the progress indicator and toasts the server's message.
 */
package control.otp_verify;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import api.SDKApi;
import api.SDKApiObject;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.SDKScreen;

public class SDKGetOtpVerifyAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    private JSONObject params;
    private Context context;

    private SDKScreen sdkScreen;

    public void log(String message) {
        Log.d("X-GAME", "<<SDKGetOtpVerifyAsynTask>>" + message);
    }

    public SDKGetOtpVerifyAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();

    }

    /**
     * Replaces the context used by doInBackground and the toast, so it must be called before
     * execute to affect the API call.
     */
    public void init(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {

        this.params = SDKApi.getOtpVerify(context, params[0]);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();

        int status = helper.SDKCommon.getStatus(params);
        String data = helper.SDKCommon.getDataString(params);
        String message = helper.SDKCommon.getMessage(params);


        // The toast is the only feedback and is shown whatever the status, so the message text
        // alone tells the user the outcome.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();


    }

}
