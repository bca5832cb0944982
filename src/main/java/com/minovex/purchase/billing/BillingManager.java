/*
 * Owns the BillingClient and its connection state, and sends every billing operation through
 * runWhenReady, which runs it at once when connected or otherwise after a fresh connection
 * succeeds. The constructor registers this object as the purchase listener and starts setup with
 * SetupSuccessTask, which notifies the listener and queries inventory. SetupFinishedListener
 * writes the connected flag and setupResultCode.
 */
package com.minovex.purchase.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.minovex.purchase.callback.PurchaseListener;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    PurchaseListener listener;
    BillingClient billingClient;
    boolean connected;
    /**
     * Holds -1 until the first setup callback, and the latest setup response code after that.
     */
    int setupResultCode = -1;

    public void queryInventory() {
        runWhenReady(new QueryInventoryTask(this));
    }

    public int getSetupResultCode() {
        return setupResultCode;
    }

    /**
     * While disconnected, each call starts its own connection attempt. The task runs only if that
     * attempt reports code 0; if the attempt fails, the task is dropped.
     */
    private void runWhenReady(Runnable task) {
        if (connected) {
            task.run();
        } else {
            startSetup(task);
        }
    }

    public void startSetup(final Runnable onSuccess) {
        this.billingClient.startConnection(new SetupFinishedListener(this, onSuccess));
    }


    public BillingManager(Context context, PurchaseListener listener) {
        Log.d("BillingManager", "Creating Billing client.");
        this.listener = listener;
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(this);
        this.billingClient = builder.build();

        Log.d("BillingManager", "Starting setup.");
        startSetup(new SetupSuccessTask(this));
    }


    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only code 0 forwards the purchases. Code 1 is a user cancel, and any other code is
        // logged and its purchases are discarded.
        if (responseCode == 0) {
            listener.onPurchasesUpdated(purchases);
        } else if (responseCode == 1) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }

    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        runWhenReady(new SkuDetailsQueryTask(this, skuList, skuType, listener));
    }


    public void launchPurchaseFlow(Activity activity, String sku, String oldSku, String skuType) {
        runWhenReady(new PurchaseFlowTask(this, oldSku, sku, skuType, activity));
    }


    public boolean areSubscriptionsSupported2() {
        // Code 0 means supported; any other code is logged and gives false.
        int i = this.billingClient.isFeatureSupported("subscriptions");
        if (i != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + i);
        }

        return i == 0;
    }


}
