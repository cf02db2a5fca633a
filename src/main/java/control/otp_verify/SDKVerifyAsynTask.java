/*
 * Background task that calls SDKApi.userVerify. On the UI thread it hides the progress indicator,
 * records a successful verification and toasts the server's message.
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

import result.SDKUserResponse;

import sdk.SDKScreen;

import view.FragmentGuide;

public class SDKVerifyAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    private JSONObject params;
    private Context context;

    private SDKScreen sdkScreen;

    public void log(String message) {
        Log.d("X-GAME", "<<SDKVerifyAsynTask>>" + message);
    }

    public SDKVerifyAsynTask(Context context) {
        this.context = context;
        this.sdkScreen = SDKScreen.getInstance();

    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(ArrayList<SDKApiObject>... params) {

        this.params = SDKApi.userVerify(context, params[0]);

        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        sdkScreen.hideProgressing();
        int status = helper.SDKCommon.getStatus(params);
        String data = helper.SDKCommon.getDataString(params);
        String message = helper.SDKCommon.getMessage(params);

        // Both a non-null data string and a success status are required. When both hold, the
        // verify flag in SDKUserResponse is set to "1" and the guide fragment hides its verify
        // content.
        if(data != null && status == helper.SDKBaseConfig.STATUS_SUCCESS){
            SDKUserResponse.setVerify("1");
            FragmentGuide.getInstance().showHideVerifyContent(false);
        }

        // The toast appears for success and failure alike, after any state change above.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();


    }

}
