// Stand-in for the AppsFlyer SDK (cannot run here): start reports the launch as sent (on the
// main thread, after start returns) and each event is logged with android.util.Log.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    private String devKey;

    private static void log(String message) {
        Log.d("X-GAME", "<<AppsFlyerLib>>" + message);
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null)
            instance = new AppsFlyerLib();
        return instance;
    }

    /** conversionListener: attribution data is never delivered here, so it is not used. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        log("init " + devKey);
        return this;
    }

    public void start(Context context, String devKey, final AppsFlyerRequestListener listener) {
        if (devKey == null || devKey.length() == 0)
            devKey = this.devKey;
        final String key = devKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (key == null || key.length() == 0)
                    listener.onError(41, "No dev key");
                else
                    listener.onSuccess();
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        log("event " + eventName + " " + eventValues);
    }
}
