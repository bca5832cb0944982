/*
 * Runnable that gathers owned purchases through the manager's billing client: in-app items always,
 * subscriptions only when the manager reports them supported, then hands the combined list to the
 * manager's onPurchasesUpdated.
 */
package com.minovex.purchase.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the owned in-app items and, where supported, subscriptions, then hands them on as a
 * purchases update.
 */
class QueryInventoryTask implements Runnable {
    final BillingManager manager;

    QueryInventoryTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Purchase.PurchasesResult result = manager.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = new ArrayList<>();
        if (result.getPurchasesList() != null) {
            purchases.addAll(result.getPurchasesList());
        }
        // Subscription purchases are added only on an OK response with a list; a failed
        // subscription query leaves the in-app list as it was.
        if (manager.areSubscriptionsSupported2()) {
            Purchase.PurchasesResult subscriptions = manager.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (subscriptions.getResponseCode() == BillingClient.BillingResponse.OK && subscriptions.getPurchasesList() != null) {
                purchases.addAll(subscriptions.getPurchasesList());
            }
        }
        // The response code passed on is the in-app query's, so a failed subscription query does
        // not change it.
        manager.onPurchasesUpdated(result.getResponseCode(), purchases);
    }
}
