/*
 * Reads a LINE login result from the activity result Intent. On success it passes the access token
 * string, user id and display name to SDKRegister.registerSocialLine; cancel and error outcomes
 * are only logged.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import control.register.SDKRegister;

public class SDKSignInLine {
    private Context context;

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKSignInLine>>" + message);

    }

    private static SDKSignInLine sdkSignInLine = null;

    public static SDKSignInLine getInstance() {
        if (sdkSignInLine == null)
            sdkSignInLine = new SDKSignInLine();
        return sdkSignInLine;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void handleLineLoginResult(int resultCode, Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        log("handleLineLoginResult: " + result.toString());
        // Only SUCCESS registers the user. Cancellation and every other code end with log output
        // alone, so no message reaches the user from here.
        switch (result.getResponseCode()) {
            case SUCCESS:
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                String userId = result.getLineProfile().getUserId();
                String displayName = result.getLineProfile().getDisplayName();
                log("userId: " + userId);
                log("display_name: " + displayName);
                SDKRegister.getInstance().registerSocialLine(accessToken, userId, displayName);
                break;
            case CANCEL:
                log("LINE Login Canceled by user.");
                break;
            default:
                log("Login FAILED!");
                log(result.getErrorData().toString());
        }
    }
}
