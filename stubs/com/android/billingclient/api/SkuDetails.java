// Stand-in for Play Billing 1.x's SkuDetails: a product's sku and price (a() is the price).
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    /** getPrice */
    public String a() {
        return price;
    }
}
