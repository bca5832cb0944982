/*
 * A Sku whose type is the subscription type, so isSubscription returns true.
 */
package com.minovex.purchase.sku;

import com.android.billingclient.api.BillingClient;

public class SubsSku extends Sku {
    public SubsSku(String sku) {
        super(sku);
    }

    @Override
    public String getType() {
        return BillingClient.SkuType.SUBS;
    }
}
