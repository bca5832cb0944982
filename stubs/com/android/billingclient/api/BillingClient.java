// Stand-in for Play Billing 1.x's BillingClient: connects at once and answers unpaid (no purchases; a purchase flow ends USER_CANCELED) unless a test sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private static Purchase testPurchase;
    private static String testPurchaseType;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: from now on the purchase flow and queryPurchases(skuType) report a purchase of
     * sku, as if the user had paid. A null sku clears it, so the stand-in answers unpaid again.
     */
    public static void setPurchaseForTest(String skuType, String sku) {
        testPurchase = sku == null ? null : new Purchase(sku);
        testPurchaseType = skuType;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    /**
     * Every feature answers OK here; the real client answers FEATURE_NOT_SUPPORTED for features
     * the store lacks.
     */
    public int isFeatureSupported(String feature) {
        return BillingResponse.OK;
    }

    /** The stand-in store lists no products, so the details list is empty. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        handler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>()));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchase != null && skuType.equals(testPurchaseType)) {
            purchases.add(testPurchase);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /**
     * The params are ignored here, so a set test purchase is reported whatever sku the flow names.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = testPurchase;
        handler.post(() -> {
            if (purchase != null) {
                listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
