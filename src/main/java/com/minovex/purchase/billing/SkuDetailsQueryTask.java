/*
 * Deferred sku details request for one sku type, run by BillingManager once the client is
 * connected. It builds query parameters from the id list and the type, then sends the request. The
 * asynchronous answer comes back through SkuDetailsRelay to the listener stored here.
 */
package com.minovex.purchase.billing;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsQueryTask implements Runnable {
    final BillingManager manager;
    final List skus;
    final String skuType;
    final SkuDetailsResponseListener listener;

    SkuDetailsQueryTask(BillingManager manager, List skus, String skuType, SkuDetailsResponseListener skuDetailsResponseListener) {
        this.manager = manager;
        this.skus = skus;
        this.skuType = skuType;
        this.listener = skuDetailsResponseListener;
    }

    @Override
    public void run() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(this.skus);
        params.setType(this.skuType);
        this.manager.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsRelay(this));
    }
}
