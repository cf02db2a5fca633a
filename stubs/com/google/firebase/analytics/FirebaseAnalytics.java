// Stand-in for the Firebase Analytics SDK (cannot run here): logs each event and user property
// with android.util.Log instead of sending it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * One process-wide instance ignores its Context; while collection is off, user properties and
 * events are dropped unlogged, and an event prints as its name followed by key=value pairs in
 * braces.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;

    private static void log(String message) {
        Log.d("X-GAME", "<<FirebaseAnalytics>>" + message);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        log("collection enabled: " + enabled);
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled)
            log("user property " + name + " = " + value);
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled)
            return;
        StringBuilder text = new StringBuilder("event " + name + " {");
        if (params != null) {
            for (String key : params.keySet())
                text.append(' ').append(key).append('=').append(params.get(key));
        }
        log(text.append(" }").toString());
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }
}
