// Stand-in for Firebase Cloud Messaging (cannot run here): only logs the auto-init setting.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null)
            instance = new FirebaseMessaging();
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        Log.d("X-GAME", "<<FirebaseMessaging>>auto init enabled: " + enabled);
    }
}
