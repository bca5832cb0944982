/*
 * A Sku whose type is the in-app type, so isSubscription returns false.
 */
package com.minovex.purchase.sku;

import com.android.billingclient.api.BillingClient;

public class InAppSku extends Sku {

    public InAppSku(String sku) {
        super(sku);
    }

    @Override
    public String getType() {
        return BillingClient.SkuType.INAPP;
    }
}
