// Stand-in for the Facebook login manager (cannot run here): login starts an activity for result
// with the action "com.facebook.LOGIN" and REQUEST_CODE; whatever answers it returns an Intent
// with the extras "access_token", "user_id", "name" (optional) and "expires_at" (optional,
// milliseconds since the epoch). RESULT_CANCELED gives onCancel, a token gives onSuccess, anything
// else onError.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        if (fragment.getActivity() != null)
            intent.putExtra("package", fragment.getActivity().getPackageName());
        Log.d("X-GAME", "<<LoginManager>>login with " + permissions);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra("access_token");
                if (token == null || token.length() == 0) {
                    callback.onError(new FacebookException("no access token in the login result"));
                    return;
                }
                AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"),
                        data.getStringExtra("name"), data.getLongExtra("expires_at", 0));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }
}
