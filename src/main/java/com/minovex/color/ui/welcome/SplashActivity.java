/*
 * Launch screen that does start-up work in onCreate (ad preload, launch analytics, data
 * migrations, notification service, page event report, network config fetch) and then leaves
 * through goToHome. VIP users leave at once. Others wait 3500 ms and then see a splash ad, or a
 * promoter when no ad is shown, and the listeners for these call goToHome when the ad or promoter
 * ends. goToHome picks MainActivity or the guide from the VIP state and the key_new_user_guide
 * preference, which the guide sets once the user leaves it.
 */
package com.minovex.color.ui.welcome;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.model.config.NetworkConfigManager;
import com.minovex.color.common.service.ColorNotificationService;
import com.minovex.color.common.ui.BaseActivity;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.helper.PagesEventTracker;
import com.minovex.color.model.user.User;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.helper2.DataMigration;
import com.minovex.color.download.NetworkUtils;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.AdsManager;
import com.minovex.promotion.Promoter;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdsManager.requestAdBackground(App.appContext, "splash");

        Analyze.appLaunch();
        // These run on every onCreate, with no check here, before the VIP state is read.
        DataMigration.migrateV9ToV10();
        DataMigration.migrateV21ToV22();
        DataMigration.migrateV28ToV29();
        DataMigration.migrateColorGroup();

        ColorNotificationService.startNotificationServiceIfNeeded(App.appContext);

        PagesEventTracker.loadAndReport();

        NetworkConfigManager networkConfigManager = new NetworkConfigManager();
        networkConfigManager.getNetworkConfig();

        // VIP users skip both the delay and the ad.
        if (User.isVip()) {
            goToHome();
        } else {
            // 加载广告之前，需要等够至少3秒
            new Handler().postDelayed(() -> showSplashAd(), 3500);
        }
    }

    void goToHome() {
        // A new non-VIP user goes to the guide; once the guide has set the flag, later launches go
        // straight to MainActivity.
        if (User.isVip() || PrefsHelper.getBoolean("key_new_user_guide", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            FullActivity.startGuide(this);
        }
        finish();
        // Drops the listener registered under the splash key, the same key used for the background
        // ad request in onCreate.
        AdsManager.clearAdListener("splash");
    }

    private void showSplashAd() {
        // Show ad or promoter
        AnalyticsTracker.trackScreen("splash_show");
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_splash");
        // On a false result the promoter is shown instead and logged as ad_promoter; 2017 is
        // passed to showSplash as it stands.
        if (!AdsManager.showSplashAds(App.appContext, null, new SplashAdListener(this))) {
            AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_promoter");
            Promoter p = Promoter.getInstance();
            p.showSplash(this, new SplashPromoterListener(this), 2017);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SPLASH_BACK_CLICK, null, null);
            // Back is consumed and only logged, so it cannot close the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the splash logs these events again.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SPLASH_PV, null, null);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SPLASH_UV, null, null);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.COMMON_NETWORK_STATE, AnalyzeEventManager.KEY_STATUS, NetworkUtils.isNetworkAvailable(this) ? "network yes" : "network no");
    }

}
