/*
 * Serves as the single entry point a game calls into. getInstance hands out one shared object,
 * init wires the screen, controller, config, preference, purchase, analytics and sign-in helpers
 * to the given Context, and the other methods forward to those helpers. init has to run first,
 * because the context, screen, controller, preference and purchase fields it fills are used by the
 * later calls. Lifecycle callbacks record the current stage in SDKState, player details from
 * initInfo go into the static SDKUserResponse store, and logOut clears that store and announces it
 * through a broadcast Intent.
 */
package sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import control.first_open.SDKFirstOpen;
import control.recharge_iap.SDKRechargeIap;

import event.SDKAppsFlyer;
import event.SDKEvent;
import event.SDKFirebase;

import helper.SDKBaseConfig;
import helper.SDKPreference;
import helper.SDKSignInFacebook;
import helper.SDKSignInGoogle;
import helper.SDKSignInLine;
import helper.SDKUtil;

import result.SDKUserResponse;

import view.custom.iap.SDKPurchaseIAP;

public class SDK extends SDKLifecycle {

    private static SDK instance;
    private Context context;
    private SDKScreen sdkScreen;
    public SDKController sdkController;
    private SDKBaseConfig sdkBaseConfig;
    public SDKPreference sdkPreference;
    public SDKPurchaseIAP sdkPurchaseIAP;

    private static void log(String message) {
        Log.d("X-GAME", "<<SDK>>" + message);
    }

    /**
     * Synchronized so two threads asking at once still share one instance; SDKController's field
     * initializer also calls this and gets the same object.
     */
    public static synchronized SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * The preference and controller objects are fetched before sdkBaseConfig.init receives them,
     * and initGameConfig runs only after the controller has been initialised. The install-referrer
     * lookup completes later in a callback, so init returns before any referrer is stored.
     */
    public void init(Context context) {
        log("init SDK version 3.0.6");
        this.context = context;
        sdkScreen = SDKScreen.getInstance();
        sdkController = SDKController.getInstance();
        sdkBaseConfig = SDKBaseConfig.getInstance();
        sdkPreference = SDKPreference.getInstance(context);
        sdkPurchaseIAP = new SDKPurchaseIAP(context);
        sdkBaseConfig.init(context, sdkController, sdkPreference);
        sdkScreen.init(context);
        sdkController.init(context);
        sdkBaseConfig.initGameConfig();
        SDKEvent.getInstance().init(context);
        SDKSignInGoogle.getInstance().init(context);
        SDKSignInFacebook.getInstance().init(context);
        SDKSignInLine.getInstance().init(context);
        SDKAppsFlyer.getInstance().init(context);
        SDKFirebase.getInstance().init(context);
        SDKSignInFacebook.getInstance().init(context);
        initInstallReferrer();
        initLocalization(context);

    }


    /**
     * Kept as a field so the listener can read the referrer and close the connection from inside
     * its callback.
     */
    InstallReferrerClient referrerClient;

    // Stores the install referrer as content provider when it carries a known partner code
    private void initInstallReferrer() {
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        ReferrerDetails response = null;
                        try {
                            // A RemoteException leaves response null, which skips the save below.
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if(response!=null && !response.equals("")){
                            String referrerUrl = response.getInstallReferrer();
                            log("initInstallReferrer Content_provider referrerUrl: "+referrerUrl);
                            // Only referrers containing either marker substring are saved; any
                            // other referrer leaves the stored content provider unchanged.
                            if(referrerUrl.indexOf("MBG") != -1 || referrerUrl.indexOf("GMO") != -1){
                                SDKPreference.getInstance(context).saveContentProvider(referrerUrl);
                            }
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
                // The referrer is read once, so the connection ends here.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * init does not call this, so it is called separately and relies on the context init stored.
     * The first-open flag is cleared before the events fire, so later calls skip the block while
     * the stored flag stays false, whereas eventRRDOpen fires on every call.
     */
    public void initFirstOpen() {
        boolean isFirstOpen = SDKPreference.getInstance(context).isFirstOpen();
        log("isFirstOpen: " + isFirstOpen);
        if (isFirstOpen) {
            SDKPreference.getInstance(context).setIsFirstOpen(false);
            SDKPreference.getInstance(context).saveTimeFirstOpen(SDKUtil.getStartOfDayLong());
            SDKPreference.getInstance(context).saveRRDLogin(SDKUtil.getStartOfDayLong());
            SDKPreference.getInstance(context).saveRRDOpen(SDKUtil.getStartOfDayLong());
            SDKEvent.getInstance().eventFirstOpen();
            SDKFirstOpen.getInstance().registerFirstOpen();

        }
        SDKEvent.getInstance().eventRRDOpen();
    }


    @Override
    public void onStart() {
        // Each hook records its stage in SDKState.STATE; resume, pause and destroy also refresh
        // the screen, pause it, or close the purchase connection.
        SDKState.STATE = SDKState.STATE_START;
    }

    @Override
    public void onResume() {
        SDKState.STATE = SDKState.STATE_RESUME;
        sdkScreen.updateScreen();
    }

    @Override
    public void onPause() {
        SDKState.STATE = SDKState.STATE_PAUSE;
        sdkScreen.onPause();
    }

    @Override
    public void onStop() {
        SDKState.STATE = SDKState.STATE_STOP;
    }

    @Override
    public void onDestroy() {
        SDKState.STATE = SDKState.STATE_DESTROY;
        // The null check covers onDestroy arriving before init created the purchase helper.
        if (sdkPurchaseIAP != null)
            sdkPurchaseIAP.disconnectPurchase();
    }

    public void showSDK() {
        log("Call showSDK");
        sdkScreen.showSdkScreen();
    }

    public void hideSDK() {
        log("Call hideSDK");
        sdkScreen.hideSdkScreen();
    }

    public void showSDKSupport() {
        log("Call showSDKSupport");
        sdkScreen.showScreenSupport();
    }

    public void showSDKGuide() {
        log("Call showSDKGuide");
        sdkScreen.showScreenGuide();
    }

    public void autoLogin() {
        log("Call autoLogin");
        sdkController.autoLogin();
    }

    /**
     * Values are only logged and stored in SDKUserResponse's static fields, where they stay until
     * clearData runs, for example through logOut.
     */
    public void initInfo(String server_id, String character_id, String character_name, String billno, String ext) {
        log("server_id: " + server_id);
        log("character_id: " + character_id);
        log("character_name: " + character_name);
        log("billno: " + billno);
        log("ext: " + ext);

        SDKUserResponse.setCharacterName(character_name);
        SDKUserResponse.setServerId(server_id);
        SDKUserResponse.setCharacterId(character_id);
        SDKUserResponse.setBillno(billno);
        SDKUserResponse.setExt(ext);
    }


    //------------------- Function -----------------------------
    public void purcharseIapByProductId(String productId) {
        log("purcharseIapByProductId: " + productId);
        // sdkPurchaseIAP is null only before init; then the request is just logged and dropped.
        if (sdkPurchaseIAP != null) {
            log("purcharseIapByProductId: is sending........." + productId);
            sdkPurchaseIAP.purchaseIAPByProductId(productId);
        } else {
            log("init sdkPurcharseIap SDK.getInstance().sdkPurcharseIap()");
        }
    }

    /**
     * Forwards all nine purchase details unchanged to the SDKRechargeIap singleton.
     */
    public void paymentIapSuccess(String product_id, String token, String orderId, String packageName, String signature, String goodPrice, String currencyCode, String sandbox, String easy) {
        SDKRechargeIap.getInstance().paymentIapSuccess(product_id, token, orderId, packageName, signature, goodPrice, currencyCode, sandbox, easy);
    }

    /**
     * Works locally, without SDKController.logOut: the saved login token is blanked first, then
     * the in-memory user is cleared, and receivers of the logout action get the result text in the
     * "data" extra.
     */
    public void logOut() {
        sdkPreference.saveLoginToken("");
        SDKUserResponse.clearData();
        sendBroadcast("com.sdk.logout.success", "Thành công");
    }

    /**
     * Needs init to have stored the context.
     */
    private void sendBroadcast(String action, String data) {
        log("sendBroadcast: action: " + action + "<-> data: " + data);
        Intent i = new Intent(action);
        i.putExtra("data", data);
        context.sendBroadcast(i);

    }

    private void initLocalization(Context context) {
    }
}
