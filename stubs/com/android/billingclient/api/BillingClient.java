// Stand-in for Google Play Billing's BillingClient (the Play Store cannot run here): only the
// members view.custom.iap.PurchaseHelper calls. Callbacks arrive later on the main looper, as the
// real client delivers them. It answers unpaid: the connection succeeds, product details come back
// for any requested id, but a purchase flow ends USER_CANCELED with no purchase. Only a test may
// make it pay, by setting testPurchaseOrderId from test code; nothing in the app sets it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /**
     * Order id of the next purchase; null (the default) means a purchase flow ends unpaid. Only
     * test code sets it, by reflection.
     */
    private static String testPurchaseOrderId;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Purchases made and not consumed yet, as queryPurchases reports them. */
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub, whereas the real builder turns on support for pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null)
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    /**
     * Always reports OK in this stub and never calls onBillingServiceDisconnected, unlike the real
     * client, which binds to the Play service and can fail or lose the connection.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Invents details for any id, with an empty price, whereas the real client asks Google Play
     * and returns only products that exist.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                json.put("title", sku);
                json.put("description", sku);
                json.put("price", "");
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen is shown, unlike the real client, which opens
     * the Play purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready)
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
        final String orderId = testPurchaseOrderId;
        final String sku = params.getSkuDetails().getSku();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (orderId == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                    return;
                }
                Purchase purchase = newPurchase(orderId, sku);
                owned.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private Purchase newPurchase(String orderId, String sku) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            // A fixed signature, whereas Google Play signs real purchase data.
            return new Purchase(json.toString(), "test-signature");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The skuType is ignored, and only this instance's unconsumed purchases are returned.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready)
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""), null);
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Purchase found = null;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken()))
                found = purchase;
        }
        final int code = found != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        owned.remove(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(code, ""), params.getPurchaseToken());
            }
        });
    }
}
