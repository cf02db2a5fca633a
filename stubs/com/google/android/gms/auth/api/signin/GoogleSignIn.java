// Stand-in for Google Sign-In (cannot run here): the sign-in screen is whatever answers the
// client's Intent; the account comes back in the result Intent's extras ("id", "email",
// "display_name", "id_token", "server_auth_code"). No Intent or no "id" gives a failed Task.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final int SIGN_IN_FAILED = 12500;
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null)
            return Task.forFailure(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        String id = data.getStringExtra("id");
        if (id == null || id.length() == 0)
            return Task.forFailure(new ApiException(SIGN_IN_FAILED, "no account in the result"));
        return Task.forResult(new GoogleSignInAccount(id, data.getStringExtra("email"),
                data.getStringExtra("display_name"), data.getStringExtra("id_token"),
                data.getStringExtra("server_auth_code")));
    }
}
