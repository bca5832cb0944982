/*
 * Sets up the Android application process. MultiDex is installed when the base context attaches.
 * onCreate then stores the application context in a static field and starts the purchase, ad,
 * Facebook, crash-report, Branch and analytics SDKs in a fixed order. The static getters read one
 * lazily cached PackageInfo through that stored context, so they work only after onCreate has run.
 * Memory-trim callbacks are passed on to Glide, and an activity lifecycle listener built from this
 * instance is registered when setup ends.
 */
package com.minovex.color;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import c.f.a.w;
import c.h.a.a_2;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.minovex.color.ads.AdConfig;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.download.ScreenUtils;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.AdsManager;
import com.minovex.purchase.PurchaseService;
import com.tencent.bugly.crashreport.CrashReport;

import io.branch.referral.Branch;

@SuppressWarnings("FieldCanBeLocal")
public class App extends Application {

    /**
     * Set in onCreate before any SDK starts; initPackageInfo, requestSplashAd and PurchaseListener
     * reach the Android context through it.
     */
    public static Context appContext;
    static int launchCount;
    /**
     * Built with this instance at construction but registered only at the end of initSdks, so it
     * hears nothing about activities until every SDK call above has returned.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleListener(this);
    /**
     * Filled once by initPackageInfo and then shared by the three getters.
     */
    private static PackageInfo packageInfo;

    public static String getAppPackageName() {
        initPackageInfo();
        return packageInfo.packageName;
    }

    public static int getVersionCode() {
        initPackageInfo();
        return packageInfo.versionCode;
    }

    public static String getVersionName() {
        initPackageInfo();
        return packageInfo.versionName;
    }

    public static int getLaunchCount() {
        return launchCount;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here rather than in onCreate so classes in secondary dex files can load before
        // onCreate and the SDK setup run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initSdks();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's trim level to Glide so it can shrink its memory caches to match.
        Glide.get(this).trimMemory(level);
    }

    /**
     * Order matters: the ad manager, which also starts the Promoter, is initialised before the
     * splash ad is requested.
     */
    private void initSdks(){
        // The ad config reads the VIP state from the purchase service, so that is set up first.
        initPurchase();
        AdsManager.getInstance().init(this, new AdConfig());

        FacebookSdk.sdkInitialize(appContext);
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        requestSplashAd();

        w.a(getApplicationContext());
        // The app id is ConfigStrings.configOne, built once when ConfigStrings loads; false turns
        // off the reporter's debug mode.
        CrashReport.initCrashReport(this.getApplicationContext(), ConfigStrings.configOne, false);

        a_2.a(false);

        Branch.getAutoInstance(this);

        Analyze.Builder builder = new Analyze.Builder();
        builder.setGAId4UI(ConfigStrings.configTwo);
        builder.setFacebookId(getString(R.string.facebook_app_id));
        builder.enableFirebase();
        builder.enableAppsFlyer(ScreenUtils.getAppsFlyerParam(this));
        builder.build(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static void initPackageInfo(){
        // Caches on the first call; the lookup dereferences appContext, so calling a getter before
        // onCreate throws NullPointerException.
        if(packageInfo ==null){
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package name is always installed, so the checked exception is
                // rethrown unchecked instead of being declared by the getters.
                throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", e);
            }
        }
    }

    private void initPurchase(){
        PurchaseService.getInstance().init(this, SubscriptionManager.getInstance());
        PurchaseService.getInstance().setListener(new PurchaseListener(this));
    }

    private void requestSplashAd(){
        AdsManager.requestAdBackground(appContext, "splash");
    }

}
