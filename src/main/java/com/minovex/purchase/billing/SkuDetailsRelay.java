/*
 * Passes an asynchronous sku details answer, with its code and list unchanged, to the listener
 * held by the query task that sent it.
 */
package com.minovex.purchase.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsRelay implements SkuDetailsResponseListener {
    final SkuDetailsQueryTask task;


    SkuDetailsRelay(SkuDetailsQueryTask task) {
        this.task = task;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        SkuDetailsResponseListener listener = this.task.listener;
        // With no listener, the answer is dropped.
        if (listener != null) {
            listener.onSkuDetailsResponse(responseCode, skuDetailsList);
        }
    }
}
