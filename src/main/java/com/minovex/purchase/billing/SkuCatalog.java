/*
 * Keeps one Sku per configured id, typed as subscription or in-app, plus the latest purchase list.
 * The id lists feed sku details queries, applyPurchases attaches the returned SkuDetails to
 * matching skus, and findSku serves lookups for data reads and purchase launches.
 */
package com.minovex.purchase.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.minovex.purchase.callback.SkuProvider;
import com.minovex.purchase.sku.InAppSku;
import com.minovex.purchase.sku.Sku;
import com.minovex.purchase.sku.SubsSku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkuCatalog {
    private List<Purchase> purchases;
    private Map<String, Sku> skus = new HashMap<>();

    /**
     * In-app ids are added after subscription ids, so an id found in both lists ends up as an
     * InAppSku. A null provider or a null list adds no entries of that type.
     */
    public SkuCatalog(SkuProvider skuProvider) {
        if (skuProvider != null && skuProvider.getSubsSkus() != null) {
            for (String skuId : skuProvider.getSubsSkus()) {
                skus.put(skuId, new SubsSku(skuId));
            }
        }

        if (skuProvider != null && skuProvider.getInAppSkus() != null) {
            for (String skuId : skuProvider.getInAppSkus()) {
                skus.put(skuId, new InAppSku(skuId));
            }
        }

    }

    /**
     * The order follows HashMap iteration, not the provider's order.
     */
    public List<String> getInAppSkuIds() {
        List<String> ids = new ArrayList<>();
        for (Iterator<Map.Entry<String, Sku>> it = skus.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Sku> entry = it.next();
            Sku sku = entry.getValue();
            if (!sku.isSubscription()) {
                ids.add(sku.getSku());
            }
        }
        return ids;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    public List<String> getSubsSkuIds() {
        List<String> ids = new ArrayList<>();
        for (Iterator<Map.Entry<String, Sku>> it = skus.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Sku> entry = it.next();
            Sku sku = entry.getValue();
            if (sku.isSubscription()) {
                ids.add(sku.getSku());
            }
        }
        return ids;
    }

    /**
     * Details for ids not in the catalog are ignored, and a later result for the same id replaces
     * the earlier one.
     */
    public void applyPurchases(List<SkuDetails> purchases) {
        if (purchases != null) {
            for (SkuDetails purchase : purchases) {
                Sku sku = skus.get(purchase.getSku());
                if (sku != null) {
                    sku.setPurchase(purchase);
                }
            }
        }
    }

    /**
     * A null list keeps the previous purchases. Otherwise the contents are copied into a new list,
     * so later changes to the argument do not show here.
     */
    public void storePurchases(List<Purchase> purchases) {
        if (purchases != null) {
            this.purchases = new ArrayList<>();
            this.purchases.addAll(purchases);
        }
    }

    public Sku findSku(String skuId) {
        return skus.get(skuId);
    }
}
