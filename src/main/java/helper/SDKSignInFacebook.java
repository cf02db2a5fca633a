/*
 * Runs Facebook login and hands the result to SDKRegister. checkLoginFacebook reuses a current
 * unexpired token or starts a login limited to the public_profile permission. loginFacebook
 * fetches the user's id and name through an asynchronous Graph request, adds the access token to
 * that JSON and passes the text to registerSocialFacebook. Callers reach one shared instance
 * through getInstance.
 */
package helper;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import control.register.SDKRegister;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKSignInFacebook {
    private Context context;

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKSignInFacebook>>" + message);

    }

    private static SDKSignInFacebook sdkSignInFacebook = null;

    public static SDKSignInFacebook getInstance() {
        if (sdkSignInFacebook == null)
            sdkSignInFacebook = new SDKSignInFacebook();
        return sdkSignInFacebook;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void checkLoginFacebook(Fragment fragment) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out, so the user goes through the login dialog again
        // instead of the Graph request.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            loginFacebook(accessToken);
        } else {
            // This only starts the login UI and returns; the outcome arrives outside this method,
            // which does not call loginFacebook itself.
            LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile"));
        }
    }

    public void loginFacebook(AccessToken accessToken) {
        // accessToken itself must be non-null; only a null token string is replaced with an empty
        // one. The token is held in a final local so the callback can use it.
        final String token = accessToken.getToken() == null ? "" : accessToken.getToken();
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the request returned no user data; then nothing is
                        // registered and no error is reported.
                        if (object != null) {

                            try {
                                object.put(SDKParams.PARAMS_ACCESS_TOKEN, token);
                                SDKRegister.getInstance().registerSocialFacebook(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                log(e.getMessage());
                            }
                        }
                    }
                });

        // khai báo các params muốn lấy về
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        // Parameters must be set before executeAsync. The request asks only for id and name, so
        // the JSON passed on holds those two fields plus access_token.
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }
}
