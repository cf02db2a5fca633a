/*
 * Routes broadcast results to screens. onReceive reads the intent's action and its "data" string
 * extra. It then calls the success or failure method on the shared instance of the news, tutorial
 * or forgot-password fragment that the action names. An action with no matching case is only
 * logged.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import view.FragmentForgotPassword;
import view.FragmentNews;
import view.FragmentTutorial;

/**
 * Registered by the news, tutorial and forgot-password screens. Hands each action's "data" extra
 * to the screen method that matches it.
 */
public class SDKFilterReceiver extends BroadcastReceiver {

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKFilterReceiver>>" + message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null when the intent carries no "data" extra; it is passed on unchanged.
        String data = intent.getStringExtra("data");
        log("onReceive: action: " + action);
        // A switch on a null String throws, so an intent without an action stops here.
        if (action == null) return;

        switch (action) {
            case "com.sdk.get.news.success":
                FragmentNews.getInstance().onGetNewsSuccess(data);
                break;
            case "com.sdk.get.news.failure":
                FragmentNews.getInstance().onGetNewsFailure(data);
                break;
            case "com.sdk.get.tutorial.success":
                FragmentTutorial.getInstance().onGetTutorialSuccess(data);
                break;
            case "com.sdk.get.tutorial.failure":
                FragmentTutorial.getInstance().onGetTutorialFailure(data);
                break;
            case "com.sdk.forgot.password.success":
                FragmentForgotPassword.getInstance().onForgotPasswordSuccess(data);
                break;
            case "com.sdk.forgot.password.failure":
                FragmentForgotPassword.getInstance().onForgotPasswordFailure(data);
                break;
            default:
                log("onReceive: unknown action " + action);
        }
    }
}
