/*
 * Sends the SDK's analytics events and user properties to Firebase Analytics through one shared
 * instance. init must run first: it stores the Context that every later call hands to
 * FirebaseAnalytics.getInstance, turns on messaging auto-init and analytics collection, then sets
 * three user properties. Each event method builds a new Bundle with a create_at value in whole
 * seconds plus its own arguments. It then logs the bundle under a fixed event name and clears it.
 */
package event;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import java.util.Date;

public class SDKFirebase
{
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static SDKFirebase sdkFirebase = null;

    /**
     * Null until init stores it; each event method passes it to FirebaseAnalytics.getInstance, so
     * events need init to have run.
     */
    private Context context;

    private static void log(String message)
    {
        Log.d("X-Game", "<<SDKFirebase>>" + message);
    }

/*------------------------------------------------------------------------------*/

    public static SDKFirebase getInstance()
    {
        if(sdkFirebase == null)
        {
            sdkFirebase = new SDKFirebase();
        }
        return sdkFirebase;
    }

    public void init(Context context)
    {
        this.context = context;

        // Both switches are turned on before the user properties are written, so the properties
        // are set with collection already enabled.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);

        registerEvent();
    }

    private void registerEvent()
    {
        // ContentProvider is whatever SDKPreference holds. Localization is the locale string only
        // when both location permissions are granted, otherwise an empty string. Store is always
        // the fixed value below.
        FirebaseAnalytics.getInstance(context).setUserProperty("ContentProvider", SDKPreference.getInstance(context).getContentProvider());
        FirebaseAnalytics.getInstance(context).setUserProperty("Localization", SDKBaseConfig.getInstance().getLocalization());
        FirebaseAnalytics.getInstance(context).setUserProperty("Store", "chplay");
    }

    /* F Event */

    public void eventFirstOpen()
    {
        Bundle params = new Bundle();
        // Epoch milliseconds divided by 1000 with integer division, so the fraction is dropped:
        // 12,345 ms becomes the string "12".
        params.putString("create_at", String.valueOf(new Date().getTime()/1000));

        FirebaseAnalytics.getInstance(context).logEvent("f_first_open", params);
        params.clear();
    }

    public void eventLogin(String username)
    {
        Bundle params = new Bundle();
        params.putString("username", username);
        params.putString("create_at", String.valueOf(new Date().getTime()/1000));

        FirebaseAnalytics.getInstance(context).logEvent("f_login", params);
        params.clear();
    }

    public void eventRegister(String username)
    {
        Bundle params = new Bundle();
        params.putString("username", username);
        params.putString("create_at", String.valueOf(new Date().getTime()/1000));

        FirebaseAnalytics.getInstance(context).logEvent("f_register", params);
        params.clear();
    }

    public void eventPlayGame(String playerId)
    {
        Bundle params = new Bundle();
        // The argument named playerId is sent under the server_id key, here and in the purchase,
        // tutorial and level events.
        params.putString("server_id", playerId);
        params.putString("create_at", String.valueOf(new Date().getTime()/1000));

        FirebaseAnalytics.getInstance(context).logEvent("f_playgame", params);
        params.clear();
    }

    public void eventPurchase(String playerId, String product)
    {
        Bundle params = new Bundle();
        params.putString("server_id", playerId);
        params.putString("product_id", product);
        params.putString("create_at", String.valueOf(new Date().getTime()/1000));

        FirebaseAnalytics.getInstance(context).logEvent("f_purchase", params);
        params.clear();
    }

    public void eventTutorial(String playerId)
    {
        Bundle params = new Bundle();
        params.putString("server_id", playerId);
        params.putString("create_at", String.valueOf(new Date().getTime()/1000));

        FirebaseAnalytics.getInstance(context).logEvent("f_tutorial", params);
        params.clear();
    }

    public void eventLevel(String playerId, String level)
    {
        Bundle params = new Bundle();
        params.putString("server_id", playerId);
        params.putString("level", level);
        params.putString("create_at", String.valueOf(new Date().getTime()/1000));

        FirebaseAnalytics.getInstance(context).logEvent("f_level", params);
        params.clear();
    }

    /* F Open RRD Event */

    public void eventRRDOpen(int rrd)
    {
        Bundle paramsOpenRRD = new Bundle();
        // The rrd value travels as a parameter as well as in the event name, unlike the login
        // variant below.
        paramsOpenRRD.putString("rrd", String.valueOf(rrd));
        paramsOpenRRD.putString("create_at", String.valueOf(new Date().getTime()/1000));

        // Only 1, 3, 5, 7, 15 and 30 log an event, each under its own name; any other value, such
        // as 2, builds the bundle and logs nothing.
        switch (rrd)
        {
            case 1:
                FirebaseAnalytics.getInstance(context).logEvent("f_open_rrd1", paramsOpenRRD);
                break;

            case 3:
                FirebaseAnalytics.getInstance(context).logEvent("f_open_rrd3", paramsOpenRRD);
                break;

            case 5:
                FirebaseAnalytics.getInstance(context).logEvent("f_open_rrd5", paramsOpenRRD);
                break;

            case 7:
                FirebaseAnalytics.getInstance(context).logEvent("f_open_rrd7", paramsOpenRRD);
                break;

            case 15:
                FirebaseAnalytics.getInstance(context).logEvent("f_open_rrd15", paramsOpenRRD);
                break;

            case 30:
                FirebaseAnalytics.getInstance(context).logEvent("f_open_rrd30", paramsOpenRRD);
                break;
        }

        // Reached on every path, including values that matched no case.
        paramsOpenRRD.clear();
    }

    /* F Login RRD Event */

    public void eventRRDLogin(int rrd)
    {
        // This debug line is written before the switch, so it appears even when rrd matches no
        // case and no event is sent.
        log("Check thanh cong eventRRDLogin: " + rrd);

        Bundle paramsLoginRRD = new Bundle();
        // Only the timestamp is attached; the rrd value is carried by the event name alone.
        paramsLoginRRD.putString("create_at", String.valueOf(new Date().getTime()/1000));

        switch (rrd)
        {
            case 1:
                FirebaseAnalytics.getInstance(context).logEvent("f_login_rrd1", paramsLoginRRD);
                break;

            case 3:
                FirebaseAnalytics.getInstance(context).logEvent("f_login_rrd3", paramsLoginRRD);
                break;

            case 5:
                FirebaseAnalytics.getInstance(context).logEvent("f_login_rrd5", paramsLoginRRD);
                break;

            case 7:
                FirebaseAnalytics.getInstance(context).logEvent("f_login_rrd7", paramsLoginRRD);
                break;

            case 15:
                FirebaseAnalytics.getInstance(context).logEvent("f_login_rrd15", paramsLoginRRD);
                break;

            case 30:
                FirebaseAnalytics.getInstance(context).logEvent("f_login_rrd30", paramsLoginRRD);
                break;
        }

        paramsLoginRRD.clear();
    }
}
