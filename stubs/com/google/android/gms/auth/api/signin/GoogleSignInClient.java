// Stand-in for the Google Sign-In client (cannot run here): its sign-in Intent has the action
// "com.google.android.gms.auth.SIGN_IN" and carries the package, "client_id" and "request_email".
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (context != null)
            intent.putExtra("package", context.getPackageName());
        intent.putExtra("client_id", options.serverClientId);
        intent.putExtra("request_email", options.requestEmail);
        return intent;
    }
}
