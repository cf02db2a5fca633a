/*
 * Wraps the AppsFlyer library behind one lazily created instance. init stores the Context, then
 * configures and starts AppsFlyer only when SDKBaseConfig.APPSFLYER_ID is non-empty, and a
 * successful launch calls SDK.initFirstOpen. Each event method fills a key/value map and logs an
 * AppsFlyerEvent name with the stored context. The two retention methods log only for day counts
 * 1, 3, 5, 7, 15 and 30 and send nothing for other values.
 */
package event;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import helper.SDKBaseConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import sdk.SDK;

public class SDKAppsFlyer {
    /**
     * Set by init and passed to every logEvent call; it stays null if init never ran.
     */
    private Context context;
    private static SDKAppsFlyer sdkAppsFlyer;


    private static void log(String text){
        Log.d("X-Game","<<SDKAppsFlyer>>" + text);
    }

    public static SDKAppsFlyer getInstance(){
        if(sdkAppsFlyer == null)
            sdkAppsFlyer = new SDKAppsFlyer();
        return sdkAppsFlyer;
    }

    public void init(Context context){
        this.context = context;

        String appsflyer_id = SDKBaseConfig.APPSFLYER_ID;

        log("initAppsFlyer ID: " + appsflyer_id);
        // A null or empty ID skips both init and start, though the event methods below still call
        // logEvent.
        if(appsflyer_id != null && appsflyer_id.length() > 0){
            log("initAppsFlyer Success");
            // The conversion listener argument is null, so no conversion data callback is
            // registered.
            AppsFlyerLib.getInstance().init(appsflyer_id, null, context);


            // The ID is passed again here along with a listener that reports whether the launch
            // was sent.
            AppsFlyerLib.getInstance().start(context, SDKBaseConfig.APPSFLYER_ID, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    log("Launch sent successfully, got 200 response code from server");
                    // First-open handling starts only after the launch has reached the server.
                    SDK.getInstance().initFirstOpen();
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    log("Launch failed to be sent:\n" +
                            "Error code: " + errorCode + "\n"
                            + "Error description: " + errorDesc);
                }
            });
        }
    }



    /**
     * First open is logged with an empty value map.
     */
    public void eventFirstOpen(){
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.FIRST_OPEN, eventValue);
    }
    public void eventLogin(String username){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content",username);
        AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.LOGIN, eventValue);
    }

    public void eventRegister(String username){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content",username);
        AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.REGISTER, eventValue);
    }

    public void eventPlayGame(String server_id){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id",server_id);
        AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.PLAYGAME, eventValue);
    }

    /**
     * The value goes under "af_content_id" and the product id under "af_param_1".
     */
    public void eventPurchase(String value, String productId){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id",value);
        eventValue.put("af_param_1",productId);
        AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.PURCHASE, eventValue);
    }

    public void eventTutorial(String description){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id",description);
        AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.TUTORIAL, eventValue);
    }

    /**
     * The value is stored as the content id, and the description goes under "af_level".
     */
    public void eventLevel(String value, String description){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id",value);
        eventValue.put("af_level",description);
        AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.LEVEL, eventValue);
    }

    public void eventRRDOpen(int rrd){
        log("Check thanh cong eventRRDOpen: " + rrd);
        // The time is sent in whole seconds; for example, 12345678 ms becomes "12345".
        long time = new Date().getTime();
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id",String.valueOf(rrd));
        eventValue.put("af_content_type",String.valueOf(time/1000));
        // Maps the day count to an event name; for example, rrd 3 logs RRD_OPEN_3, while rrd 2 has
        // no case, so nothing is logged even though the map was built.
        switch (rrd){
            case 1:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_OPEN_1, eventValue);
                break;
            case 3:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_OPEN_3, eventValue);
                break;
            case 5:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_OPEN_5, eventValue);
                break;
            case 7:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_OPEN_7, eventValue);
                break;
            case 15:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_OPEN_15, eventValue);
                break;
            case 30:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_OPEN_30, eventValue);
                break;
        }
    }

    public void eventRRDLogin(int rrd){
        log("Check thanh cong eventRRDLogin: " + rrd);
        long time = new Date().getTime();
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id",String.valueOf(rrd));
        eventValue.put("af_content_type",String.valueOf(time/1000));
        // Same day-to-name mapping as eventRRDOpen, using the login names; unlisted day counts log
        // nothing.
        switch (rrd){
            case 1:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_LOGIN_1, eventValue);
                break;
            case 3:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_LOGIN_3, eventValue);
                break;
            case 5:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_LOGIN_5, eventValue);
                break;
            case 7:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_LOGIN_7, eventValue);
                break;
            case 15:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_LOGIN_15, eventValue);
                break;
            case 30:
                AppsFlyerLib.getInstance().logEvent(context,AppsFlyerEvent.RRD_LOGIN_30, eventValue);
                break;
        }
    }
}
