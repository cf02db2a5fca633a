/*
 * Wraps an in-app billing helper to buy one-time products, consume them and report each consumed
 * purchase. The constructor creates the PurchaseHelper with a listener built here, then loadData
 * asks for already-purchased items if the billing service is connected. Otherwise
 * onServiceConnected makes that request when the connection arrives, and isPurchaseQueryPending
 * decides which path runs. Purchases coming back from a history query or a purchase flow are
 * passed to consumeAsync. A successful consume result is sent to SDKRechargeIap and SDKEvent.
 */
package view.custom.iap;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import control.recharge_iap.SDKRechargeIap;

import event.SDKEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

public class SDKPurchaseIAP {
    private static void log(String text) {
        Log.d("X-GAME", "<<SDKPurchaseIAP>>"+text);
    }

    PurchaseHelper      purchaseHelper;
    Context             context;
    /**
     * Set once a purchased-items query has been issued. loadData runs only from the constructor,
     * and after that nothing here sets the flag back to false, so history is queried at most once
     * per instance.
     */
    boolean             isPurchaseQueryPending;
    /**
     * Last list delivered by onPurchasehistoryResponse; it is null if the helper passed null.
     */
    List<Purchase>      purchaseHistory;

    public SDKPurchaseIAP(Context context){
        purchaseHelper = new PurchaseHelper(context, getPurchaseHelperListener());
        this.context   = context;
        // Must run after the helper is created, because it checks the helper's connection state.
        loadData();
    }

    public void disconnectPurchase(){
        if(purchaseHelper!=null){
            purchaseHelper.endConnection();
         }
    }

    public void purchaseIAPByProductId(String productId){
        // A null or empty product id is ignored without starting a billing flow or reporting
        // anything.
        if(productId != null && !productId.equals("")){
            purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP, productId);
        }
    }

    private void loadData() {
        log("loadData");
        if(purchaseHelper!=null && purchaseHelper.isServiceConnected()){
            log("loadData isServiceConnected");
            isPurchaseQueryPending = true;
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        } else {
            isPurchaseQueryPending = false;
        }
    }

    /**
     * Each call returns a new listener bound to this instance, so its callbacks read and update
     * the same purchaseHelper and pending flag.
     */
    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener(){
        return new PurchaseHelper.PurchaseHelperListener(){
            @Override
            public void onServiceConnected(int resultCode) {
                log("onServiceConnected: "+resultCode);
                // Skips the history query when loadData already issued it because the service was
                // connected at construction.
                if(!isPurchaseQueryPending){
                    log("onServiceConnected: get history");
                    purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                    isPurchaseQueryPending = true;

                    ArrayList<String> iapSkuList = new ArrayList<String>();
                    purchaseHelper.getSkuDetails(iapSkuList, BillingClient.SkuType.INAPP);
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> list) {
                log("onSkuQueryResponse: ");
                log("------------------------------------------");
                for(int i=0, l= list.size(); i<l;i++){
                    log("getTitle: "+list.get(i).getTitle());
                    log("getDescription: "+list.get(i).getDescription());
                    log("getFreeTrialPeriod: "+list.get(i).getFreeTrialPeriod());
                    log("getPrice: "+list.get(i).getPrice());
                    log("getType: "+list.get(i).getType());
                }
                log("------------------------------------------");
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> list) {
                purchaseHistory = list;
                log("onPurchasehistoryResponse");
                log("------------------------------------------");
                if(list !=null) {
                    for (int i = 0, l = list.size(); i < l; i++) {
                        log("getOrderId: " + list.get(i).getOrderId());
                        log("getPackageName: " + list.get(i).getPackageName());
                        log("getSku: " + list.get(i).getSku());
                        log("getPurchaseTime: " + list.get(i).getPurchaseTime());
                        // Consuming each returned one-time item makes it purchasable again under
                        // Play Billing.
                        if(purchaseHelper!=null) {
                            purchaseHelper.consumeAsync(list.get(i));
                        }
                    }
                }
                log("------------------------------------------");
            }

            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                switch (responseCode) {
                    case 0: // OK
                        if (purchases != null) {
                            for (Purchase purchase : purchases) {
                                purchaseHelper.consumeAsync(purchase);
                                log("Consumer inapp : " + purchase.getOrderId());
                            }
                        }
                        break;
                    case 7: // item already owned
                        // An already-owned item is consumed the same way as a new purchase, which
                        // releases its owned state; unlike code 0, nothing is logged per purchase.
                        if (purchases != null) {
                            for (Purchase purchase : purchases) {
                                purchaseHelper.consumeAsync(purchase);
                            }
                        }
                        break;
                    // Any other code only logs, and the purchases stay unconsumed.
                    default:
                        log("Purchase defective items error code : " + responseCode);
                        break;
                }
            }

            @Override
            public void onConsumeResponse(int resultCode, Purchase purchase) {
                log("onConsumeResponse : "+resultCode);

                // A non-zero consume result is only logged, so nothing is recharged or reported
                // for that purchase.
                if (resultCode == 0) {
                    // Fields default to empty strings. If a key is missing or null in the purchase
                    // JSON, or parsing fails, the recharge call still goes ahead with "" for that
                    // field.
                    String orderId = "";
                    String productId = "";
                    String token = "";
                    try {
                        JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                        if (!jsonObject.isNull("orderId")) {
                            orderId = (String) jsonObject.get("orderId");
                        }
                        if (!jsonObject.isNull("productId")) {
                            productId = (String) jsonObject.get("productId");
                        }
                        if (!jsonObject.isNull("purchaseToken")) {
                            token = (String) jsonObject.get("purchaseToken");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The unparsed JSON is sent as the receipt, together with the purchase's
                    // signature and package name.
                    String receipt = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    String packageName = purchase.getPackageName();

                    SDKRechargeIap.getInstance().rechargeIap(packageName, orderId, productId, receipt, token, signature);
                    // The purchase event is sent right after the recharge call returns, using the
                    // server id read from SDKUserResponse.
                    SDKEvent.getInstance().eventPurchase(SDKUserResponse.getServerId(), productId, receipt);
                }
            }
        };
    }

}
