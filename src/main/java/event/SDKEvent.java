/*
 * Forwards every SDK analytics event to both SDKAppsFlyer and SDKFirebase, swapping null or empty
 * arguments for fixed placeholder strings. It also works out daily retention events by comparing
 * the stored last-sent day with today's start-of-day value and counting days since the first open.
 * init must supply the Context that the SDKPreference reads need.
 */
package event;

import android.content.Context;
import android.util.Log;

import helper.SDKPreference;
import helper.SDKUtil;

public class SDKEvent {
    private Context context;
    private static SDKEvent sdkEvent;


    private static void log(String text){
        Log.d("X-Game","<<SDKEvent>>" + text);
    }


    public static SDKEvent getInstance(){
        if(sdkEvent == null)
            sdkEvent = new SDKEvent();
        return sdkEvent;
    }

    /**
     * The context is used only to reach SDKPreference in the retention methods.
     */
    public void init(Context context){
        this.context = context;
    }

    public void eventFirstOpen(){
        SDKAppsFlyer.getInstance().eventFirstOpen();
        SDKFirebase.getInstance().eventFirstOpen();
        log("send event eventFirstOpen");
    }

    /**
     * A successful login also triggers eventRRDLogin, so each login checks whether today's login
     * retention event still has to be sent.
     */
    public void eventLogin(String username){
        if(username == null || username.length() <= 0)
            username = "username_default";
        SDKAppsFlyer.getInstance().eventLogin(username);
        SDKFirebase.getInstance().eventLogin(username);
        log("send event eventLogin");
        eventRRDLogin();
    }

    /**
     * Unlike eventLogin, a registration sends no retention event.
     */
    public void eventRegister(String username){
        if(username == null || username.length() <= 0)
            username = "username_default";
        SDKAppsFlyer.getInstance().eventRegister(username);
        SDKFirebase.getInstance().eventRegister(username);
        log("send event eventRegister");
    }

    public void eventPlayGame(String server_id){
        if(server_id == null || server_id.length() <= 0)
            server_id = "server_id_default";
        SDKAppsFlyer.getInstance().eventPlayGame(server_id);
        SDKFirebase.getInstance().eventPlayGame(server_id);
        log("send event eventPlayGame");
    }

    /**
     * The currency argument is not passed to either backend.
     */
    public void eventPurchase(String value, String productId, String currency){
        if(value == null || value.length() <= 0)
            value = "server_id_default";
        if(productId == null || productId.length() <= 0)
            productId = "product_id_default";
        SDKAppsFlyer.getInstance().eventPurchase(value,productId);
        SDKFirebase.getInstance().eventPurchase(value, productId);
        log("send event eventPurchase");
    }


    public void eventTutorial(String description){
        if(description == null || description.length() <= 0)
            description = "server_id_default";
        SDKAppsFlyer.getInstance().eventTutorial(description);
        SDKFirebase.getInstance().eventTutorial(description);
        log("send event eventTutorial");
    }

    public void eventLevel(String value, String description){
        if(value == null || value.length() <= 0)
            value = "server_id_default";
        if(description == null || description.length() <= 0)
            description = "level_default";
        SDKAppsFlyer.getInstance().eventLevel(value, description);
        SDKFirebase.getInstance().eventLevel(value, description);
        log("send event eventLevel");
    }


    public void eventRRDOpen(){
        // The comparison below is exact equality with the start-of-day value from SDKUtil.
        long rrdOpen = SDKPreference.getInstance(context).getRRDOpen();
        long firstOpen = SDKPreference.getInstance(context).getTimeFirstOpen();
        long curentDate = SDKUtil.getStartOfDayLong();

        // Sent at most once per day; the day count is measured from the first open
        if(rrdOpen != curentDate){
            // Integer division truncates; for example, a gap of 3 days plus 5 hours, 277,200,000
            // ms, gives 3 and sends the day-3 events.
            int days = (int) ((curentDate - firstOpen)/24/60/60/1000);
            SDKAppsFlyer.getInstance().eventRRDOpen(days);
            SDKFirebase.getInstance().eventRRDOpen(days);
            // The day is saved even when the day count has no matching AppsFlyer event, so later
            // calls that day send nothing.
            SDKPreference.getInstance(context).saveRRDOpen(curentDate);
        }
    }

    public void eventRRDLogin(){
        long rrdLogin = SDKPreference.getInstance(context).getRRDLogin();
        long firstOpen = SDKPreference.getInstance(context).getTimeFirstOpen();
        long curentDate = SDKUtil.getStartOfDayLong();
        // Logs all three values so the day comparison can be followed in logcat.
        log("firstOpen: " + firstOpen + " - rrdLogin: " + rrdLogin + " - curentDate: " + curentDate);
        if(rrdLogin != curentDate){
            // Same day-count arithmetic as eventRRDOpen, measured from the stored first-open time
            // rather than from the first login.
            int days = (int) ((curentDate - firstOpen)/24/60/60/1000);
            SDKAppsFlyer.getInstance().eventRRDLogin(days);
            SDKFirebase.getInstance().eventRRDLogin(days);
            // Marks today as sent, so further logins on the same day skip this block.
            SDKPreference.getInstance(context).saveRRDLogin(curentDate);
        }
    }



}
