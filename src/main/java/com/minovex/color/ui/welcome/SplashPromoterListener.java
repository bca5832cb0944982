/*
 * Ends the splash when the promoted app is clicked, when the promoter is closed or when it fails,
 * each time calling goToHome and logging the matching ad_promoter event; a promoter being shown
 * needs no action.
 */
package com.minovex.color.ui.welcome;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.bean.AppModel;

class SplashPromoterListener implements Promoter.PromoteCallback {
    final SplashActivity splashActivity;

    SplashPromoterListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClicked(AppModel model) {
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_promoter_click");
        splashActivity.goToHome();
    }

    /**
     * Nothing to do until the user clicks or closes the promoter.
     */
    @Override
    public void onShown(AppModel model) {
    }

    @Override
    public void onClose() {
        splashActivity.goToHome();
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_promoter_close");

    }

    @Override
    public void onError(Throwable e) {
        splashActivity.goToHome();
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_promoter_failed");
    }
}
