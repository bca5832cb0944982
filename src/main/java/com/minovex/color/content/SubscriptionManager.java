/*
 * Answers subscription questions on top of PurchaseService, and as a SkuProvider supplies three
 * subscription ids and no in-app products. getActiveSubscription maps the current purchases to ids
 * and picks one plan; hasActiveSubscription and isVip build on it. isVip also keeps a stored flag
 * in preferences and falls back to it when no subscription is found.
 */
package com.minovex.color.content;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.minovex.color.download.PrefsHelper;
import com.minovex.purchase.PurchaseService;
import com.minovex.purchase.callback.SkuProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscriptionManager implements SkuProvider {

    private static SubscriptionManager instance;

    /**
     * Fixed-size list from Arrays.asList, returned as is by getSubsSkus.
     */
    private static final List<String> subscriptionSkus;

    static {
        subscriptionSkus = Arrays.asList("week_subscription",
                        "month_subscription",
                        "year_subscription");
    }

    private SubscriptionManager() {

    }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    public String getSkuInfo(String sku) {
        return PurchaseService.getInstance().getPurchaseData(sku);
    }

    @Override
    public List<String> getInAppSkus() {
        // A new empty list on each call, so no one-time products are offered.
        return new ArrayList<>();
    }

    /**
     * 获得当前的订阅信息。
     * 有可能没有，则会返回null。
     */
    public String getActiveSubscription() {
        List<Purchase> purchases = PurchaseService.getInstance().getPurchases();
        // A null purchase list, or one holding none of the three ids, gives null.
        if (purchases != null) {
            List<String> skuList = new ArrayList<>();
            for (Purchase p : purchases) {
                skuList.add(p.d());
            }
            // Checked year, then month, then week, so a user holding both month and year purchases
            // gets year_subscription.
            if (skuList.contains("year_subscription")) {
                return "year_subscription";
            }
            if (skuList.contains("month_subscription")) {
                return "month_subscription";
            }
            if (skuList.contains("week_subscription")) {
                return "week_subscription";
            }
        }
        return null;
    }

    /**
     * 用户是否vip，当前没有订阅时，会使用上次记录的结果。
     */
    public boolean isVip() {
        // A stored true is never reset here: a false live check reads the stored flag and writes
        // that same value back, so only a live true sets it.
        boolean result = hasActiveSubscription();
        if (!result) {
            // 使用上次记录的结果
            result = PrefsHelper.getBoolean("last_record_is_vip", false);
        }
        // 记住本次结果
        PrefsHelper.putBoolean("last_record_is_vip", result);
        return result;
    }

    /**
     * 是否有一个有效的订阅。
     */
    public boolean hasActiveSubscription() {
        return getActiveSubscription() != null;
    }

    /**
     * 订阅商品
     */
    public void purchase(Activity activity, String sku) {
        PurchaseService.getInstance().launchPurchaseFlow(activity, sku);
    }

    @Override
    public List<String> getSubsSkus() {
        return subscriptionSkus;
    }
}
