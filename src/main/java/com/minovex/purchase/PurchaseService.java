/*
 * Singleton entry point that connects an app to the billing layer. init creates a BillingManager,
 * which starts connecting at once, and a SkuCatalog built from the provider's ids. When setup
 * succeeds, the inner ManagerListener queries sku details for every catalog id, and
 * PurchaseQueryCallback feeds the results into the catalog. The listener then notifies the app
 * listener. Purchase updates are stored in the catalog before being forwarded, and lookups and
 * purchase launches go through the catalog by sku id.
 */
package com.minovex.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.minovex.purchase.billing.BillingManager;
import com.minovex.purchase.billing.SkuCatalog;
import com.minovex.purchase.callback.PurchaseListener;
import com.minovex.purchase.callback.SkuProvider;
import com.minovex.purchase.sku.Sku;

import java.util.List;

public class PurchaseService {

    private Context context;
    private BillingManager billingManager;
    private PurchaseListener listener;
    SkuCatalog skuCatalog;

    private PurchaseService() {
    }

    /**
     * Must run before the query, lookup and purchase methods, which dereference billingManager or
     * skuCatalog. The setup callback reads skuCatalog through querySkuDetails, so skuCatalog must
     * be set before that callback fires, even though it is assigned after the manager has started
     * connecting.
     */
    public void init(Context context, SkuProvider provider) {
        this.context = context;
        billingManager = new BillingManager(context, new ManagerListener());
        skuCatalog = new SkuCatalog(provider);
    }

    /**
     * Null until the first successful purchase update delivers a non-null list.
     */
    public List<Purchase> getPurchases() {
        return skuCatalog.getPurchases();
    }

    /**
     * Queries sku details for the configured subscription and in-app skus.
     * Called once setup completes; can also be called manually.
     */
    public void querySkuDetails(SkuDetailsResponseListener listener) {

        //1. query subs sku details
        billingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuCatalog.getSubsSkuIds(), listener);

        //2. query in-app sku details
        billingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuCatalog.getInAppSkuIds(), listener);
    }

    /**
     * Returns null for a null or unknown id, or when no details have been applied to that sku yet;
     * otherwise returns the result of a() on its stored SkuDetails.
     */
    public String getPurchaseData(String skuId) {
        if (skuId != null) {
            Sku sku = skuCatalog.findSku(skuId);
            if (sku != null && sku.getPurchase() != null) {
                return sku.getPurchase().a();
            }
        }
        return null;
    }

    /**
     * Unknown or null ids are ignored; the sku's own type is passed, and no old sku is given.
     */
    public void launchPurchaseFlow(Activity activity, String skuId) {
        if (skuId != null) {
            Sku sku = skuCatalog.findSku(skuId);
            if (sku != null) {
                billingManager.launchPurchaseFlow(activity, sku.getSku(), null, sku.getType());
            }
        }
    }


    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }


    final void onQueryFinished() {
        if (billingManager.getSetupResultCode() == BillingClient.BillingResponse.OK) {

        } else {

        }
    }


    private static PurchaseService instance;

    public static PurchaseService getInstance() {
        if (instance == null) {
            synchronized (PurchaseService.class) {
                if (instance == null) {
                    instance = new PurchaseService();
                }
            }
        }
        return instance;
    }

    class ManagerListener implements PurchaseListener {
        // Enclosing service, reached by PurchaseQueryCallback.
        final PurchaseService service = PurchaseService.this;

        private ManagerListener() {
        }

        @Override
        public void onSetupComplete() {
            //1.Call the prepared purchases's sku details.
            querySkuDetails(new PurchaseQueryCallback(this));

            if (listener != null) {
                listener.onSetupComplete();
            }
        }


        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            skuCatalog.storePurchases(purchases);

            if (listener != null) {
                listener.onPurchasesUpdated(purchases);
            }
        }
    }
}
