/*
 * Background login request for SDKAutoLogin. doInBackground sends the parameter list through
 * SDKApi.loginToken and keeps the JSON reply in a field, which onPostExecute reads on the main
 * thread. A success status with data hides the SDK screen, loads the user, broadcasts the data,
 * saves the returned token and logs a register or login event; anything else broadcasts failure
 * with the whole reply. Broadcasts are limited to this app's package.
 */
package control.auto_login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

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

/**
 * 请求登陆
 */
public class SDKAutoLoginAsynTask extends AsyncTask<ArrayList<SDKApiObject>, Void, Void> {

    private JSONObject params;
    private Context context;
    private SDKScreen sdkScreen;
    private SDKPreference sdkPreference;
    public void log(String msg)
    {
        Log.d("X-GAME", "<<SDKAutoLoginAsynTask>>" + msg);
    }
    /**
	 * 请求登陆
	 * @param context
	 */
	public SDKAutoLoginAsynTask(Context context) {
		this.context = context;
        sdkPreference = SDKPreference.getInstance(context);
        sdkScreen= SDKScreen.getInstance();
	}

	@Override
	protected Void doInBackground(ArrayList<SDKApiObject>... params) {
		// Only the first list is used; the reply field is read after this returns.
		this.params = SDKApi.loginToken(context, params[0]);
        return null;
	}

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
        	 // Hidden first, so the indicator clears on both outcomes.
        	 sdkScreen.hideProgressing();
            int status = SDKCommon.getStatus(params);
            String data = SDKCommon.getDataString(params);
            String msg = SDKCommon.getMessage(params);
            if (data != null && status == SDKBaseConfig.STATUS_SUCCESS) {
                sdkScreen.hideSdkScreen();
                // The user data is cleared before loading, and the new object is not kept; the
                // static accessors below read what it loaded.
                SDKUserResponse.clearData();
                new SDKUserResponse(new JSONObject(data));
                // Listeners get the success broadcast before the dialog, token save and event
                // below.
                sendBroadcast("com.sdk.login.success", data);

                /**
                 * 没有liên kết account
                 */
                if(!SDKUserResponse.isNew() && !SDKUserResponse.isUserConnectStatus()){
                    /**
                     * 弹窗提醒liên kết account
                     */
                    sdkScreen.showDialogConnectAccount();
                }
                if(sdkPreference != null)
                    sdkPreference.saveLoginToken(SDKUserResponse.getToken());
                if(SDKUserResponse.isNewUserGame()){
                    SDKEvent.getInstance().eventRegister(SDKUserResponse.getUsername());
                }else{
                    SDKEvent.getInstance().eventLogin(SDKUserResponse.getUsername());
                }
            } else {
                log(msg);
                sendBroadcast("com.sdk.login.failure", params.toString());
            }
        }catch (JSONException err) {
            err.printStackTrace();
            log("err--:"+err.getMessage());
            // A data field that does not parse still ends in the failure broadcast.
            sendBroadcast("com.sdk.login.failure", params.toString());
        }

    }

	/**
	 * 发送广播
	 * @param action 广播动作
	 * @param data 数据
	 */
	private void sendBroadcast(String action, String data) {
		Intent intent = new Intent(action);
		// Setting the package keeps the broadcast inside this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

}
