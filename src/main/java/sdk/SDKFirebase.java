/*
 * Sends login, registration and purchase events to Firebase Analytics through one shared instance.
 * Callers get the instance with getInstance and call init once with a Context. init stores the
 * Context, enables messaging auto-init and analytics collection, and sets the user properties.
 * Each event method then builds a Bundle and logs it using that stored Context.
 */
package sdk;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Date;

public class SDKFirebase {

    private static SDKFirebase sdkFirebase;
    /**
     * Set only by init, and every event method passes it to FirebaseAnalytics.getInstance, so init
     * must run before any event is sent.
     */
    private Context context;

    public static SDKFirebase getInstance(){
        if(sdkFirebase==null){
            sdkFirebase = new SDKFirebase();
        }
        return sdkFirebase;
    }

    public void init(Context context){
        this.context = context;

        //init firebase
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Collection is switched on each time init runs, before registerEvvent sets the user
        // properties.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        registerEvvent();
    }

    /**
     * Sets one user property per event name, with a fixed description as its value; it is called
     * only from init, after context is assigned.
     */
    private void registerEvvent(){
        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseEvent.LOGIN, "Event user login");
        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseEvent.REGISTER, "Event user register");
        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseEvent.CREATE_PURCHARSE, "Event create purchase");
        FirebaseAnalytics.getInstance(context).setUserProperty(FirebaseEvent.PURCHARSE_SUCCESS, "Event purchase success");
    }

    // 1. EVENT LOGIN -> firebase
    public void eventLogin(String nameLogin){ // Khi đăng nhập thành công
        Bundle logLogin = new Bundle();
        // The event name is also stored as ITEM_ID, so the bundle carries the same name it is
        // logged under.
        logLogin.putString(FirebaseAnalytics.Param.ITEM_ID, FirebaseEvent.LOGIN);
        logLogin.putString(FirebaseAnalytics.Param.ITEM_NAME, nameLogin);
        // Date.getTime gives milliseconds, and integer division by 1000 drops the remainder, so
        // 12345678 ms becomes "12345".
        logLogin.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.valueOf((new Date().getTime()/1000)));//content_type là thời gian hiện tại (giây)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseEvent.LOGIN, logLogin);
        System.out.println("Đã gửi event eventLogin");
    }
    // 2. EVENT REGISTER -> firebase
    public void eventRegister(String nameRegister){ // Khi đăng ki thành công
        Bundle logRegister = new Bundle();
        logRegister.putString(FirebaseAnalytics.Param.ITEM_ID, FirebaseEvent.REGISTER);
        logRegister.putString(FirebaseAnalytics.Param.ITEM_NAME, nameRegister);
        logRegister.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.valueOf((new Date().getTime()/1000)));//content_type là thời gian hiện tại (giây)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseEvent.REGISTER, logRegister);
        System.out.println("Đã gửi event eventRegister");
    }
    // 3. EVENT CREATE_PURCHARSE -> firebase
    public void eventCreatePurchase(String productIdentify){ // Khi tạo giao dị mua gói
        Bundle logCreateDeposit = new Bundle();
        logCreateDeposit.putString(FirebaseAnalytics.Param.ITEM_ID, FirebaseEvent.CREATE_PURCHARSE);
        // ITEM_NAME carries the caller's product identifier unchanged.
        logCreateDeposit.putString(FirebaseAnalytics.Param.ITEM_NAME, productIdentify);
        logCreateDeposit.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.valueOf((new Date().getTime()/1000)));//content_type là thời gian hiện tại (giây)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseEvent.CREATE_PURCHARSE, logCreateDeposit);
        System.out.println("Đã gửi event eventCreatePurchase");
    }
    // 4. EVENT PURCHARSE_SUCCESS -> firebase
    public void eventPurchaseSuccess(String productName){ // Khi giao dịch thành công
        Bundle logCompleteDeposit = new Bundle();
        logCompleteDeposit.putString(FirebaseAnalytics.Param.ITEM_ID, FirebaseEvent.PURCHARSE_SUCCESS);
        logCompleteDeposit.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        logCompleteDeposit.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.valueOf((new Date().getTime()/1000)));//content_type là thời gian hiện tại (giây)
        // Logged under PURCHARSE_SUCCESS, the same name that registerEvvent sets as a user
        // property.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseEvent.PURCHARSE_SUCCESS, logCompleteDeposit);
        System.out.println("Đã gửi event eventPurchaseSuccess");
    }

}
