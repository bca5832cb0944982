/*
 * Receives the answer to one sku details query for the service: a successful, non-empty list is
 * stored in the service's catalog, while an error code or an empty list calls the service's
 * onQueryFinished instead.
 */
package com.minovex.purchase;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class PurchaseQueryCallback implements SkuDetailsResponseListener {
    final PurchaseService.ManagerListener owner;

    PurchaseQueryCallback(PurchaseService.ManagerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSkuDetailsResponse(int resultCode, List<SkuDetails> purchaseList) {
        // Code 0 is the library's OK response.
        if (resultCode == 0) {
            if (purchaseList.size() == 0) {
                owner.service.onQueryFinished();
            } else {
                this.owner.service.skuCatalog.applyPurchases(purchaseList);
            }
        } else {
            owner.service.onQueryFinished();
        }
    }

}
