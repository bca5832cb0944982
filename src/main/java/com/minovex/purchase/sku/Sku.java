/*
 * Base for a configured sku id and the SkuDetails later attached to it. Subclasses fix the type,
 * and isSubscription compares that type with the subscription constant.
 */
package com.minovex.purchase.sku;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

public abstract class Sku {
    protected SkuDetails purchase;
    protected String sku;

    public Sku(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public SkuDetails getPurchase() {
        return purchase;
    }

    public abstract String getType();

    public boolean isSubscription() {
        return BillingClient.SkuType.SUBS.equals(getType());
    }

    public void setPurchase(SkuDetails purchase) {
        this.purchase = purchase;
    }
}
