/*
 * Callbacks for billing setup completion and for each successful batch of purchase updates.
 */
package com.minovex.purchase.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {

    void onSetupComplete();

    void onPurchasesUpdated(List<Purchase> purchases);
}
