package com.evmevex.tm.and;

import android.app.Activity;
import android.os.Bundle;

import sdk.SDK;
import sdk.SDKScreen;

/**
 * The game screen that LaunchActivity and PermissionActivity start: it sets the SDK going,
 * forwards the lifecycle to it, puts the SDK's drag button under its screens, shows the SDK home
 * screen and logs in again with a saved token. The drag button comes back whenever the SDK's
 * screens close; its tap opens home, or the account center once logged in.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.getInstance().init(this);
        SDKScreen.getInstance().createDragButton();
        SDK.getInstance().showSDK();
        SDK.getInstance().autoLogin();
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
        SDK.getInstance().onDestroy();
        super.onDestroy();
    }
}
