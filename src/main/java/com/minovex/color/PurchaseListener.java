/*
 * Handles purchase updates from the purchase service by comparing the VIP flag saved last time
 * with the subscription manager's current state. The success path runs only when the state changes
 * from non-VIP to VIP. It sends an analytics action tagged with the subscription screen's source,
 * records a lock-image event, posts a SubscriptionSucceedEvent on the default EventBus and sends
 * an AppsFlyer af_purchase event. On every update the new state is saved to preferences and, for a
 * logged-in user, passed to UserVipStateManager.
 */
package com.minovex.color;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.content.ImageLauncher;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.helper.PagesEventTracker;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.model.common.UserVipStateManager;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PurchaseListener implements com.minovex.purchase.callback.PurchaseListener {

    final App app;

    PurchaseListener(App app) {
        this.app = app;
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {

        // Defaults to false, so the first update that finds an active subscription counts as a new
        // purchase.
        boolean lastRecord = PrefsHelper.getBoolean("last_record_is_vip", false);
        // VIP state comes from the subscription manager, not from the purchases passed in.
        boolean isVip = SubscriptionManager.getInstance().hasActiveSubscription();
        PrefsHelper.putBoolean("last_record_is_vip", isVip);
        if (!lastRecord && isVip) {
            String source = SubscriptionActivity.getSource();
            if (source == null) {
                source = "unknown";
            }
            AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_SUBSCRIPTION_FINISH, source);
            // Only a purchase started from a locked image records event 3 for that image. Clearing
            // the id stops a later purchase from crediting the same image again.
            if ("click_lock_image".equals(source) && ImageLauncher.getCurrentImageId() != null) {
                PagesEventTracker.recordEvent(ImageLauncher.getCurrentImageId(), 3);
                ImageLauncher.setCurrentImageId(null);
            }

            EventBus.getDefault().post(new SubscriptionSucceedEvent());

            Map<String, Object> eventValue = new HashMap<>();
            String subscription = SubscriptionManager.getInstance().getActiveSubscription();
            // af_revenue is the plan length in weeks: year_subscription gives 52,
            // month_subscription 4 and week_subscription 1, and any other id leaves it at 0.
            int value = 0;
            switch (subscription) {
                case "week_subscription":
                    value = 1;
                    break;
                case "month_subscription":
                    value = 4;
                    break;
                case "year_subscription":
                    value = 52;
                    break;
            }
            eventValue.put("af_revenue", value);
            eventValue.put("af_content_type", subscription);
            eventValue.put("af_content_id", subscription);
            // The currency is a fixed value; it is not read from the purchase.
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().trackEvent(App.appContext, "af_purchase", eventValue);

        }
        PrefsHelper.putBoolean("last_record_is_vip", isVip);
        // Runs on every update, not only on a change to VIP, so a lapsed subscription also sets
        // the account back to non-VIP.
        if (UserProxy.getInstance().isLogin()) {
            UserVipStateManager manager = new UserVipStateManager(UserProxy.getInstance().getUserId());
            manager.setVip(isVip, null);
        }
    }

    @Override
    public void onSetupComplete() {

    }

}
