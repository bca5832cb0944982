/*
 * Deferred purchase launch, queued by BillingManager.launchPurchaseFlow and run once the client is
 * connected. It builds flow parameters from the sku, its type and the optional old sku, then
 * starts the billing flow on the given activity. The outcome arrives later through
 * BillingManager.onPurchasesUpdated, because the manager registered itself as the client's
 * purchase listener.
 */
package com.minovex.purchase.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;

class PurchaseFlowTask implements Runnable {
    final BillingManager manager;
    final String oldSku;
    final String sku;
    final String skuType;

    final Activity activity;

    PurchaseFlowTask(BillingManager manager, String oldSku, String sku, String skuType, Activity activity) {
        this.manager = manager;
        this.oldSku = oldSku;
        this.sku = sku;
        this.skuType = skuType;
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("BillingManager", "Launching in-app purchase flow. Replace old SKU? " + (this.oldSku != null));

        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
        flowParams.setSku(sku);
        flowParams.setType(skuType);
        // A null old sku means a plain purchase rather than a replacement.
        flowParams.setOldSku(this.oldSku);

        BillingFlowParams billingFlowParams = flowParams.build();
        this.manager.billingClient.launchBillingFlow(activity, billingFlowParams);
    }
}
