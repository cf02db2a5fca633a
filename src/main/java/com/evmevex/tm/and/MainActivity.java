package com.evmevex.tm.and;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import sdk.SDK;
import sdk.SDKScreen;

/**
 * The game screen that LaunchActivity and PermissionActivity start: it sets the SDK going,
 * forwards the lifecycle to it and shows the SDK home screen. After a login the SDK's drag
 * button is shown, the SDK's own way to its account center.
 */
public class MainActivity extends Activity {

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            log("login success");
            SDKScreen.getInstance().showHideDragButton();
        }
    };

    private static void log(String msg) {
        Log.d("X-GAME", "<<MainActivity>>" + msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.getInstance().init(this);
        registerReceiver(loginReceiver, new IntentFilter("com.sdk.login.success"));
        SDK.getInstance().showSDK();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginReceiver);
        SDK.getInstance().onDestroy();
        super.onDestroy();
    }
}
