/*
 * Wraps a BillingClient so callers can query products, read owned purchases, launch a purchase and
 * consume it without handling the connection themselves. The constructor builds the client with a
 * purchases-updated listener and starts connecting at once. Each public request is wrapped in a
 * Runnable and passed to executeServiceRequest, which runs it now if mIsServiceConnected is true,
 * or else starts a new connection and runs it only when setup returns OK. Results arrive later on
 * the client's callbacks and go to the one PurchaseHelperListener as response codes and lists.
 * mIsServiceConnected is the shared state: it is set by an OK setup and cleared on disconnect and
 * by endConnection.
 */
package view.custom.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Play Billing client. Every request waits for a connection first (and reconnects if it
 * was lost); all answers go to the PurchaseHelperListener as plain response codes.
 */
public class PurchaseHelper {
    /**
     * Every log line uses one tag and a class prefix, so this helper's output can be filtered
     * together.
     */
    private static void log(String text) {
        Log.d("X-GAME", "<<PurchaseHelper>>" + text);
    }

    /**
     * Kept so launchBillingFLow can cast it to Activity, so it must be an Activity when a purchase
     * is launched.
     */
    private Context context;
    private BillingClient mBillingClient;
    private PurchaseHelperListener purchaseHelperListener;
    /**
     * True only between an OK setup result and the next disconnect or endConnection; it decides
     * whether a request runs now or waits for a connection.
     */
    private boolean mIsServiceConnected;

    public PurchaseHelper(Context context, PurchaseHelperListener purchaseHelperListener) {
        this.context = context;
        this.purchaseHelperListener = purchaseHelperListener;
        // The listener set here receives the result of every flow launched through
        // launchBillingFLow.
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(getPurchasesUpdatedListener())
                .enablePendingPurchases()
                .build();
        // No request is pending at start, but the listener still gets onServiceConnected with the
        // setup code.
        startConnection(null);
    }

    /**
     * The listener hears every setup result; the pending request runs only on OK.
     */
    private void startConnection(final Runnable onSuccessRequest) {
        // Each call passes a new state listener that holds its own pending request, so two
        // requests made while disconnected each start their own connection attempt.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                log("onBillingSetupFinished: " + responseCode);
                // On any other code the flag is left as it was and the pending request is dropped;
                // the caller learns of it only through the code passed to onServiceConnected.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (onSuccessRequest != null) {
                        // The pending request is started before the listener is told about the
                        // connection.
                        onSuccessRequest.run();
                    }
                }
                if (purchaseHelperListener != null) {
                    purchaseHelperListener.onServiceConnected(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected");
                // Clearing the flag makes the next request reconnect first; a request that was
                // already started is not retried.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Example: after a disconnect, getSkuDetails finds the flag false, so its query waits for
     * onBillingSetupFinished; if setup returns an error code, the query never runs and
     * onSkuQueryResponse never comes.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    /**
     * Owned purchases (bought, not consumed yet) go to onPurchasehistoryResponse.
     */
    public void getPurchasedItems(final String type) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // This query answers at once. Its response code is only logged, and the list goes
                // to the listener as it was returned, with no empty-list substitution as in
                // getSkuDetails.
                Purchase.PurchasesResult result = mBillingClient.queryPurchases(type);
                log("getPurchasedItems: " + result.getResponseCode());
                if (purchaseHelperListener != null) {
                    purchaseHelperListener.onPurchasehistoryResponse(result.getPurchasesList());
                }
            }
        });
    }

    /**
     * The details go to onSkuQueryResponse, an empty list when none came back.
     */
    public void getSkuDetails(final List<String> skuList, final String skuType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(skuType)
                        .build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        log("onSkuDetailsResponse: " + billingResult.getResponseCode());
                        if (purchaseHelperListener != null) {
                            // A null list becomes a new empty list, so the listener can iterate
                            // without a null check. The response code is only logged, so an error
                            // looks the same as finding no products.
                            purchaseHelperListener.onSkuQueryResponse(list != null ? list : new ArrayList<SkuDetails>());
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks the product up first, since the flow needs its details; the outcome of the flow
     * arrives in onPurchasesUpdated. The context must be the Activity.
     */
    public void launchBillingFLow(final String skuType, final String productId) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The query asks only for the one requested product id.
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(skuType)
                        .build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // An error code, a null list or an empty list all end the attempt with
                        // onPurchasesUpdated and a null purchase list. An OK code with null
                        // purchases therefore means the product was not found.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || list == null || list.isEmpty()) {
                            log("launchBillingFLow: no details for " + productId);
                            if (purchaseHelperListener != null) {
                                purchaseHelperListener.onPurchasesUpdated(billingResult.getResponseCode(), null);
                            }
                            return;
                        }
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(list.get(0))
                                .build();
                        // The returned code is only logged, so a flow that fails to start produces
                        // no listener callback from here.
                        BillingResult result = mBillingClient.launchBillingFlow((Activity) context, flowParams);
                        log("launchBillingFlow: " + result.getResponseCode());
                    }
                });
            }
        });
    }

    /**
     * Consumes by the purchase's token. The listener gets the original Purchase object back, not
     * the token the client passes in its callback.
     */
    public void consumeAsync(final Purchase purchase) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (purchaseHelperListener != null) {
                            purchaseHelperListener.onConsumeResponse(billingResult.getResponseCode(), purchase);
                        }
                    }
                });
            }
        });
    }

    public void endConnection() {
        // endConnection is called only on a ready client. The flag is cleared in either case, so a
        // later request reconnects.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mIsServiceConnected = false;
    }

    /**
     * Built once in the constructor. Each flow result is passed on with its code and list
     * unchanged.
     */
    private PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (purchaseHelperListener != null) {
                    purchaseHelperListener.onPurchasesUpdated(billingResult.getResponseCode(), purchases);
                }
            }
        };
    }

    /**
     * Every call site checks for a null listener, so a null listener just silences the results.
     */
    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetails);

        void onPurchasehistoryResponse(List<Purchase> purchasedItems);

        /**
         * Called for finished purchase flows, and with a null list when launchBillingFLow cannot
         * find the product.
         */
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

        void onConsumeResponse(int responseCode, Purchase purchase);
    }
}
