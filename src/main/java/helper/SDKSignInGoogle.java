/*
 * Turns a completed Google sign-in task into a JSON payload for SDKRegister.registerSocialGoogle.
 * On success it reads the account's id, email, display name, ID token and server auth code, and
 * copies the non-empty ones into a JSONObject under SDKParams keys. On failure it shows a toast.
 * init must be called with a Context before a failed result arrives, because the toast uses that
 * stored context.
 */
package helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import control.register.SDKRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKSignInGoogle {
    private Context context;

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKSignInGoogle>>" + message);

    }

    private static SDKSignInGoogle sdkSignInGoogle = null;

    public static SDKSignInGoogle getInstance() {
        if (sdkSignInGoogle == null)
            sdkSignInGoogle = new SDKSignInGoogle();
        return sdkSignInGoogle;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        System.out.println(completedTask);
        System.out.println(completedTask.isSuccessful());
        // isSuccessful is checked first, but getResult declares ApiException, so it still has to
        // be caught below.
        if (completedTask.isSuccessful()) {
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                if (account != null) {
                    String email = account.getEmail();
                    String user_id = account.getId();
                    String access_token = account.getIdToken();
                    String display_name = account.getDisplayName();
                    String server_authcode = account.getServerAuthCode();

                    log("handleSignInResult: email: " + email);
                    log("handleSignInResult: id: " + user_id);
                    log("handleSignInResult: display name: " + display_name);

                    JSONObject obj = new JSONObject();
                    // With no id, obj stays empty and the call below still sends "{}".
                    if (user_id != null && user_id.length() > 0) {
                        try {
                            obj.put(SDKParams.PARAMS_ID, user_id);
                            if (email != null)
                                obj.put(SDKParams.PARAMS_EMAIL, email.length() < 1 ? user_id : email);
                            if (display_name != null && display_name.length() > 0)
                                obj.put(SDKParams.PARAMS_DISPLAY_NAME, display_name);
                            if (access_token != null && access_token.length() > 0) {
                                // The same ID token goes under both access_token and id_token.
                                obj.put(SDKParams.PARAMS_ACCESS_TOKEN, access_token);
                                obj.put(SDKParams.PARAMS_ID_TOKEN, access_token);
                            }
                            if (server_authcode != null && server_authcode.length() > 0)
                                obj.put(SDKParams.PARAMS_SERVER_AUTHCODE, server_authcode);
                        } catch (JSONException e) {
                            // On a JSONException, the fields added so far are still sent below.
                            log("err--" + e.toString());
                        }
                    }
                    SDKRegister.getInstance().registerSocialGoogle(obj.toString());

                }
            } catch (ApiException e) {
                e.printStackTrace();
                log("handleSignInResult: account " + e.getMessage());
            }
        } else {
            Toast.makeText(context, SDKMessage.LOGIN_GOOGLE_FAILED, Toast.LENGTH_SHORT).show();
        }
    }
}
