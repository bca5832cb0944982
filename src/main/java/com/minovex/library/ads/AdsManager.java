/*
 * Provides one static entry point that shows, preloads and destroys ads for named placements, and
 * it also decides when to fetch the ad config from the server. init must run first: it copies
 * InitConfig into static fields, records the first-launch flag and install date in preferences,
 * loads the cached config and schedules a delayed server fetch. Placements and their ordered ad
 * units come from AdsConfig. The public show, request and clear methods first pass a series of
 * gates (config loaded, first-launch block, test-no-ads group, subscription, placement present and
 * enabled) and then act on each unit by its type. Persisted preference keys keep the A/B plan
 * choice, the test-no-ads group and the first-launch flag stable across launches.
 */
package com.minovex.library.ads;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.ads.bean.minovex.BaseMinovexPromote;
import com.minovex.library.ads.config.AdPlacementInfo;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.config.JAdUnitConfig;
import com.minovex.library.ads.listener.AdListener;
import com.minovex.library.ads.listener.AnalyzeListener;
import com.minovex.library.ads.listener.CrashReportListener;
import com.minovex.library.ads.listener.LTVListener;
import com.minovex.library.ads.listener.RewardedAdListener;
import com.minovex.library.ads.network.AdApi;
import com.minovex.library.ads.network.rx.AdRxHelper;
import com.minovex.library.ads.utils.AnimatorUtils;
import com.minovex.library.base.AppContext;
import com.minovex.library.base.AppInfo;
import com.minovex.library.base.MainThreadUtils;
import com.minovex.library.base.PrefsUtils;
import com.minovex.library.base.StringUtils;
import com.minovex.promotion.Promoter;

import common.helper.log.Log;

import okhttp3.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class AdsManager {
    public static final String TAG = "ads";

    public final static int TYPE_UNKNOW = -1;
    public final static int TYPE_RECT = 1;
    public final static int TYPE_NATIVE = 2;
    public final static int TYPE_INTERSTITIAL = 3;
    public final static int TYPE_BANNER = 4;
    public final static int TYPE_SMALL_BANNER = 6;
    public final static int TYPE_NATIVE_INTER = 5;
    public final static int TYPE_REWARDED = 7;

    public static final String STRING_RECT = "rect";
    public static final String STRING_INTERSTITIAL = "interstitial";
    public static final String STRING_BANNER = "banner";
    public static final String STRING_SMALL_BANNER = "smallBanner";
    public static final String STRING_NATIVE_INTER = "native_inter";
    public static final String STRING_REWARDED = "rewarded";
    public static final String STRING_NATIVE_MEDIUM = "nativeMedium";
    public static final String STRING_NATIVE = "native";
    public static final String STRING_NATIVE_LARGE = "nativeLarge";

    public static final String PLATFORM_ADMOB_STRING = "admob";
    public static final String PLATFORM_FB_STRING = "fb";
    public static final String PLATFORM_MINOVEX_STRING = "minovex";

    /**
     * Positions accepted by isSupportedPosition and swept by clearAllAds. The array stays null
     * until init, which is why clearAllAds checks for null.
     */
    private static String[] SUPPORTED_POSITIONS;
    /**
     * Positions that keep showing ads for subscribers. Any non-empty array also lets the "all" key
     * pass isStillShowNotCareSubscription.
     */
    private static String[] SUPPORTED_POSITIONS_STILL_SHOW_CARE_NOT_SUBSCRIPTION;
    private static String[] WHITE_LIST;
    /**
     * Placement keys for which sendLTVAdImpression sends no LTV show event. Clicks for these keys
     * are still reported.
     */
    private static String[] NOT_AUTO_SEND_LTV_SHOW_EVENT;
    /**
     * The default "splash" is replaced by the value from InitConfig. showSplashAds and the
     * splash-excluding request and destroy methods compare against this field, not against the
     * literal.
     */
    private static String POSITION_SPLASH_AD = "splash";
    /**
     * Seeded from InitConfig and later changed by subscriptionAndClearAds and
     * unSubscriptionAndClearAds. Every show, request and clear method reads it through
     * isHasSubscription.
     */
    private static boolean isHasSubscription = false;
    /**
     * Positions still served while this install is in the test-no-ads group; see
     * testNoAdsShowThisPosition.
     */
    private static String[] TEST_NO_ADS_BUT_SHOW_THESE_POSITION;
    static String ADS_CONFIG_VERSION = "adsConfigVersion";
    /**
     * When true, getLoadAdDelayTime returns 0 instead of a random delay.
     */
    private static boolean sIsCloseRandom = false;
    private static Application sApplication;
    private static CrashReportListener sCrashReportListener;
    private static AnalyzeListener sAnalyzeListener;
    /**
     * Set once by initConfigFromInitConfig. While it is null, the getters that read it fall back
     * to defaults; for example, isRelease returns true and newAdObject returns null.
     */
    private static InitConfig sInitConfig;

    private static LTVListener sLtvListener;
    private static boolean isOnlyUseDefaultConfig;
    private static String sTestDevice;
    private static String sFbTestDevice;
    private static String sAppAlias;
    /**
     * Minimum number of milliseconds between server config loads, checked by
     * shouldLoadServerConfig. A value of -1 means load on every launch.
     */
    private static long sLoadServerConfigInterval;
    private static boolean sIsOnlyUseConfigA;
    private static boolean sIsOnlyShowAdmobAds;
    private static boolean sIsOnlyShowFacebookAds;

    /**
     * Per-instance copies from InitConfig, filled only on the instance that init runs on. Read
     * them through getInstance after init.
     */
    private boolean isUseCustomerConfig;
    private boolean isUseCustomerConfigA;
    private boolean isUseCustomerConfigB;
    private boolean isDefaultUseCustomerConfig;

    /**
     * true while the first launch of a new user has not been recorded yet.
     */
    private static boolean sFirstTimeForNewUser = true;

    private static final String IS_FIRST_TIME_FOR_USER = "isFirstTimeForUser";
    private static final String KEY_AD_TEST_NO_AD = "adTestNoAd";

    private static final String LOAD_AD_VERSION_CODE = "oldLoadAdVersionCode";
    private static final String INSTALL_DATE = "INSTALL_DATE";

    private static final String LAST_LOAD_SERVER_AD_CONFIG_TIME = "lastLoadServerAdTime";
    /**
     * stores which config plan this install uses: 1 for A, 2 for B.
     */
    private static final String WHICH_PLAN_SHOULD_BE_USE = "whichPlanShouldBeUse";
    /**
     * Whether this install belongs to the test-no-ads group. It stays false until
     * disableAdForTestIfNeed runs.
     */
    private static boolean sTestNoAds;


    private static AdsManager sAdsManager;

    private AdsManager() {
    }


    /**
     * Returns an empty string while the library has not been initialized.
     */
    String getAssetConfigFileName() {
        if (sInitConfig != null) {
            return sInitConfig.getAssetConfigFileNameWithPath();
        }
        Log.info(TAG, "sInitConfig is null, may be this is a but because you not init the adslibrary");
        return "";
    }

    String getConfigFileName() {
        if (sInitConfig != null) {
            return sInitConfig.getConfigFileName();
        }
        Log.info(TAG, "sInitConfig is null, may be this is a but because you not init the adslibrary");
        return "";
    }

    /**
     * Parses with the pattern "yyyy-MM-dd HH:mm:ss" in the device's default time zone. Null, empty
     * or unparsable text gives 0. A new formatter is built on each call, so calls share no parser
     * state.
     */
    final long getDateToLong(String date) {
        if (StringUtils.isEmpty(date)) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * A null key, or an empty or missing list, gives false.
     */
    public static boolean isStillShowNotCareSubscription(String placementKey) {
        if (placementKey == null) {
            return false;
        }
        if (SUPPORTED_POSITIONS_STILL_SHOW_CARE_NOT_SUBSCRIPTION == null || SUPPORTED_POSITIONS_STILL_SHOW_CARE_NOT_SUBSCRIPTION.length == 0) {
            return false;
        }
        // The "all" key passes as soon as the list has any entry. The request and destroy methods
        // that work across all positions use this to ask whether subscribers still get any ads at
        // all.
        if ("all".equals(placementKey)) {
            return true;
        }
        for (String eachPosition: SUPPORTED_POSITIONS_STILL_SHOW_CARE_NOT_SUBSCRIPTION) {
            if (placementKey.equals(eachPosition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses an exact, case-sensitive match against the positions supplied by InitConfig.
     */
    public static boolean isSupportedPosition(String placementKey) {
        for (String eachPosition : SUPPORTED_POSITIONS) {
            if (placementKey.equals(eachPosition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * show the ad of the position
     */
    public static boolean attachAdView(Context context, String position) {
        // The overloads fill any argument they omit with a null container, a null listener,
        // preferReady false, no animator and no platform filter.
        return attachAdView(context, position, null, null, false, null, null);
    }

    public static boolean attachAdView(Context context, String position, boolean preferReady) {
        return attachAdView(context, position, null, null, preferReady, null, null);
    }

    public static boolean attachAdView(Context context, String position, AdListener listener) {
        return attachAdView(context, position, null, listener, false, null, null);
    }

    public static boolean attachAdView(Context context, String position, AdListener listener, boolean preferReady) {
        return attachAdView(context, position, null, listener, preferReady, null, null);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container) {
        return attachAdView(context, position, container, null, false, null, null);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, boolean preferReady) {
        return attachAdView(context, position, container, null, preferReady, null, null);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, boolean preferReady,
                                       AdListener listener) {
        return attachAdView(context, position, container, listener, preferReady, null, null);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, boolean preferReady,
                                       AdListener listener, String platform) {
        return attachAdView(context, position, container, listener, preferReady, null, platform);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, AdListener listener) {
        return attachAdView(context, position, container, listener, false, null, null);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, AdListener listener, boolean preferReady) {
        return attachAdView(context, position, container, listener, preferReady, null, null);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, AdListener listener, boolean preferReady, int animatorId) {
        // The animator id is resolved against the container by AnimatorUtils before the call is
        // passed on.
        return attachAdView(context, position, container, listener, preferReady, AnimatorUtils.getAnimator(container, animatorId), null);
    }


    /**
     * ads whose adUnitPlatform equals the given platform are skipped
     *
     * @param platform "fb" or "admob"
     */
    public static boolean attachAdView(Context context, String position, String platform) {
        // Inside the per-ad attachAdView, the platform filter is applied only to banner units;
        // interstitial and promote units ignore it.
        return attachAdView(context, position, null, null, false, null, platform);
    }

    public static boolean attachAdView(Context context, String position, boolean preferReady, String platform) {
        return attachAdView(context, position, null, null, preferReady, null, platform);
    }

    public static boolean attachAdView(Context context, String position, AdListener listener, String platform) {
        return attachAdView(context, position, null, listener, false, null, platform);
    }

    public static boolean attachAdView(Context context, String position, AdListener listener, boolean preferReady,
                                       String platform) {
        return attachAdView(context, position, null, listener, preferReady, null, platform);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, String platform) {
        return attachAdView(context, position, container, null, false, null, platform);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, boolean preferReady,
                                       String platform) {
        return attachAdView(context, position, container, null, preferReady, null, platform);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, AdListener listener,
                                       String platform) {
        return attachAdView(context, position, container, listener, false, null, platform);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, AdListener listener,
                                       boolean preferReady, String platform) {
        return attachAdView(context, position, container, listener, preferReady, null, platform);
    }

    public static boolean attachAdView(Context context, String position, ViewGroup container, AdListener listener,
                                       boolean preferReady, int animatorId, String platform) {
        return attachAdView(context, position, container, listener, preferReady, AnimatorUtils.getAnimator(container, animatorId), platform);
    }

    /**
     * The gates run in this order, and any failure returns false with nothing attached: config
     * load, first-launch block, test-no-ads group, subscription, then a missing or disabled
     * placement. Once the placement has at least one unit, the method returns true even if that
     * unit later fails to load. Such failures reach the caller only through the listener.
     */
    public static boolean attachAdView(final Context context, final String position, ViewGroup container,
                                       final AdListener listener, boolean preferReady, @Nullable Animator animator, String platform) {

        // The caller's listener is wrapped once here, together with the container and animator.
        // Whichever unit is attached below reports through this same wrapper.
        AdListener adListener = new AnimatedAdListener(listener, container, animator);

        // Loads the cached config if AdsConfig is not yet initialized, so that the placement
        // lookup below finds the configured placements.
        initAdsConfigIfNeed();
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "attachAdView, ads disabled for first time");
            return false;
        }

        if (!testNoAdsShowThisPosition(position)) {
            return false;
        }
        if (isHasSubscription()) {
            boolean stillShowAds = isStillShowNotCareSubscription(position);
            if (!stillShowAds) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }

        AdPlacementInfo placementKey = AdsConfig.getInstance().getAdPositionInfo(position);
        if (placementKey == null) {
            Log.debug(TAG, "show banner ads, placementKey info is null:" + position);
            return false;
        }
        if (!placementKey.placementEnable) {
            Log.debug(TAG, "show banner ads, placementKey disabled");
            return false;
        }

        Log.debug(TAG, "attachAdView, placementKey:" + placementKey.placementKey);
        if (placementKey.optionAdUnit != null && placementKey.optionAdUnit.size() > 0) {
            // Without a container, or without preferReady, the first unit is always attached. What
            // happens if it then fails to load is left to the FallbackAdListener installed in the
            // per-ad attachAdView.
            if (container == null || !preferReady) {
                AbsAd ad = placementKey.optionAdUnit.get(0);
                attachAdView(context, ad, position, container, adListener, preferReady, platform);
            } else {
                // iterate ad and find the first ready to attach
                for (AbsAd ad : placementKey.optionAdUnit) {
                    // Null entries in the unit list are skipped rather than treated as failures.
                    if (ad == null) {
                        continue;
                    }
                    // Worked example: for units [A not ready, B ready, C ready], B is attached
                    // with preferReady true and the method returns true, leaving C untouched.
                    if (ad.isReady()) {
                        attachAdView(context, ad, position, container, adListener, true, platform);
                        return true;
                    }
                }
                // no ready found, attach to the first one
                AbsAd ad = placementKey.optionAdUnit.get(0);
                // When no unit is ready, the first unit is attached and the caller's preferReady
                // (true on this branch) is passed along.
                attachAdView(context, ad, position, container, adListener, preferReady, platform);
            }
            return true;
        }
        return false;
    }

    /**
     * Sorts newest first: compareTo returns -1 when this timestamp is the larger one. Worked
     * example: comparing an item stamped 9 with one stamped 5 gives -1, so an ascending sort
     * places 9 ahead of 5. Equal timestamps give 0.
     */
    static class TimestampedItem implements Comparable<TimestampedItem> {
        long timestamp;
        Object payload;

        @Override
        public int compareTo(@NonNull TimestampedItem timestampedItem) {
            long a = this.timestamp, b = timestampedItem.timestamp;
            if (a == b) {
                return 0;
            }
            return a < b ? 1 : -1;
        }
    }

    /**
     * Installs a fallback listener on the unit first, so load results from this attach pass
     * through it, and then dispatches on the unit's type. A unit of any other type keeps the new
     * listener but nothing is shown.
     */
    static void attachAdView(final Context context, AbsAd ad, String position, ViewGroup container,
                                     AdListener adListener, boolean preferReady, String platform) {
        if (ad == null) {
            Log.info(TAG, "ad is null, attach ad failed");
            return;
        }
        // The fallback listener receives everything needed to act on the same position again: the
        // caller's listener, the position, preferReady, the container, the platform filter and the
        // context.
        FallbackAdListener fallbackAdListener = new FallbackAdListener(adListener, position, preferReady, container, platform, context);
        ad.setAdListener(fallbackAdListener);
        if (ad instanceof AbsBannerAd) {
            Log.info(TAG, "attach banner ad:" + ad);

            AbsBannerAd bannerAd = (AbsBannerAd) ad;
            try {

                // The test calls equals on the unit's platform, so a null filter never skips a
                // unit. On a match the unit is reported as failed through the fallback listener,
                // exactly as if it had failed to load, and it is not shown.
                if (bannerAd.adUnitPlatform.equals(platform)) {
                    Log.info(TAG, "this ad platform is " + platform + ", " + "can not show, skip and just call back load failed");
                    fallbackAdListener.onAdLoadFailed(bannerAd);
                    return;
                }

                // A banner that is already loaded triggers onAdLoaded right away, before showAds
                // runs. This call goes to the adListener passed in, not to the fallback wrapper.
                if (bannerAd.isReady() && adListener != null) {
                    adListener.onAdLoaded(bannerAd);
                }
                ((AbsBannerAd) ad).showAds(context, container);
            } catch (Exception e) {
                e.printStackTrace();
                // In non-release builds, exceptions from the banner path are rethrown as
                // IllegalArgumentException so they surface during development. In release builds
                // they are only printed.
                if (!AdsManager.isRelease()) {
                    throw new IllegalArgumentException("showAds Exception!!!");
                }
            }
        } else if (ad instanceof AbsInterAd) {
            // Interstitial units request and show in one call; the container is not used.
            Log.info(TAG, "attach inter ad");
            ((AbsInterAd) ad).requestAndShow(context);
        } else if (ad instanceof BaseMinovexPromote) {
            // Promote units are the only type besides banners that receive the container.
            BaseMinovexPromote promote = (BaseMinovexPromote) ad;
            promote.show(context, container);
        }
    }

    /**
     * show the splash ad; the listener gets onAdLoadFailed(null) when no ad could be shown
     */
    public static boolean showSplashAds(Context context, ViewGroup container, AdListener adListener) {
        // Gates run in this order: config load, first-launch block, subscription, then a missing
        // or disabled placement. There is no test-no-ads check here. Units are tried in list
        // order, and the first one that actually shows ends the scan with true.
        initAdsConfigIfNeed();
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "showSplashAds, ads disabled for first time");
            return false;
        }

        if (isHasSubscription()) {
            boolean stillShowAds = isStillShowNotCareSubscription(POSITION_SPLASH_AD);
            if (!stillShowAds) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }
        AdPlacementInfo placementKey = AdsConfig.getInstance().getAdPositionInfo(POSITION_SPLASH_AD);
        if (placementKey == null) {
            Log.debug(TAG, "show ads, placementKey info is null:" + POSITION_SPLASH_AD);
            return false;
        }
        if (!placementKey.placementEnable) {
            Log.debug(TAG, "show ads, placementKey disabled");
            return false;
        }
        // The same wrapper around the caller's listener is set on every unit that is tried,
        // replacing whatever listener the unit had before.
        AdListener wrapperListener = new AdListenerWrapper(adListener);
        for (AbsAd ad : placementKey.optionAdUnit) {
            if (ad instanceof AbsInterAd) {
                ad.setAdListener(wrapperListener);
                // When show returns false, the unit is requested so it may be ready next time, and
                // the loop moves on. Worked example: for [interstitial not ready, banner ready],
                // the interstitial's show fails and it is requested, then the banner is shown and
                // the method returns true.
                boolean show = ((AbsInterAd) ad).show();
                if (show) {
                    return true;
                } else {
                    ((AbsInterAd) ad).request(context);
                }
            } else if (ad instanceof AbsBannerAd) {
                AbsBannerAd bannerAd = (AbsBannerAd) ad;
                bannerAd.setAdListener(wrapperListener);
                // A ready banner first reports onAdLoaded to the raw caller listener and is then
                // shown in the container.
                if (bannerAd.isReady()) {
                    if (adListener != null) {
                        adListener.onAdLoaded(ad);
                    }
                    bannerAd.showAds(context, container);
                    return true;
                } else {
                    // An unready banner gets showAds with no container, which starts its load
                    // without placing it, and the loop continues with the next unit.
                    bannerAd.showAds(context, null);
                }
            }
        }
        if (adListener != null) {
            adListener.onAdLoadFailed(null);
        }

        return false;
    }

    /**
     * show inter ad
     */
    public static boolean showInterAds(String position, String platform, AdListener listener) {
        // Unlike attachAdView, this method checks neither the first-launch block nor the
        // test-no-ads group, and it checks the subscription only after the placement lookup. Units
        // are tried in order, and each unit that is tried has its listener replaced by the
        // caller's.
        initAdsConfigIfNeed();

        AdPlacementInfo placementKey = AdsConfig.getInstance().getAdPositionInfo(position);
        if (placementKey == null) {
            Log.debug(TAG, "show ads, placementKey info is null:" + position);
            return false;
        }
        if (!placementKey.placementEnable) {
            Log.debug(TAG, "show ads, placementKey disabled");
            return false;
        }
        if (isHasSubscription()) {
            boolean stillShowAds = isStillShowNotCareSubscription(position);
            if (!stillShowAds) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }
        for (AbsAd ad : placementKey.optionAdUnit) {
            if (!(ad instanceof AbsInterAd)) {
                Log.warn("ad is not a inter ad:" + ad.toString());
                continue;
            }
            AbsInterAd interAd = (AbsInterAd) ad;
            // This tests the placement rather than the unit. On a placement that is not an
            // interstitial placement, every unit is skipped and the method returns false.
            if (!placementKey.isInterPositionInfo()) {
                Log.warn("ad info is not a inter ad:" + ad.toString());
                continue;
            }
            // A null platform accepts every unit. Worked example: with platform "fb" and units
            // [admob, fb], the admob unit is skipped and the fb unit is tried.
            if (platform != null && !platform.equals(interAd.adUnitPlatform)) {
                Log.warn("ad platform is not " + platform);
                continue;
            }
            interAd.setAdListener(listener);
            boolean show = interAd.show();
            if (show) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as the platform overload, with no platform filter.
     */
    public static boolean showInterAds(String position, AdListener listener) {
        initAdsConfigIfNeed();

        AdPlacementInfo placementKey = AdsConfig.getInstance().getAdPositionInfo(position);
        if (placementKey == null) {
            Log.debug(TAG, "show ads, placementKey info is null:" + position);
            return false;
        }
        if (!placementKey.placementEnable) {
            Log.debug(TAG, "show ads, placementKey disabled");
            return false;
        }
        if (isHasSubscription()) {
            boolean stillShowAds = isStillShowNotCareSubscription(position);
            if (!stillShowAds) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }
        for (AbsAd ad : placementKey.optionAdUnit) {
            if (!(ad instanceof AbsInterAd)) {
                Log.warn("ad is not a inter ad:" + ad.toString());
                continue;
            }
            AbsInterAd interAd = (AbsInterAd) ad;
            if (!placementKey.isInterPositionInfo()) {
                Log.warn("ad info is not a inter ad:" + ad.toString());
                continue;
            }
            interAd.setAdListener(listener);
            boolean show = interAd.show();
            if (show) {
                return true;
            }
        }
        return false;
    }

    /**
     * show fullscreen rewarded ad
     */
    public static boolean showRewardedAds(String position, RewardedAdListener listener) {
        // Rewarded units are handled through AbsInterAd. The placement must pass
        // isRewardedPositionInfo, or every unit is skipped and the method returns false. As with
        // showInterAds, the first-launch and test-no-ads gates are not applied.
        initAdsConfigIfNeed();

        AdPlacementInfo placementKey = AdsConfig.getInstance().getAdPositionInfo(position);
        if (placementKey == null) {
            Log.debug(TAG, "show ads, placementKey info is null:" + position);
            return false;
        }
        if (!placementKey.placementEnable) {
            Log.debug(TAG, "show ads, placementKey disabled");
            return false;
        }
        if (isHasSubscription()) {
            boolean stillShowAds = isStillShowNotCareSubscription(position);
            if (!stillShowAds) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }
        for (AbsAd ad : placementKey.optionAdUnit) {
            if (!(ad instanceof AbsInterAd)) {
                Log.warn("ad is not a rewarded ad:" + ad.toString());
                continue;
            }
            AbsInterAd interAd = (AbsInterAd) ad;
            if (!placementKey.isRewardedPositionInfo()) {
                Log.warn("ad info is not a rewarded ad:" + ad.toString());
                continue;
            }
            interAd.setAdListener(listener);
            boolean show = interAd.show();
            if (show) {
                return true;
            }
        }
        return false;
    }


    /**
     * Destroys only the non-interstitial units of the position and leaves interstitials loaded. It
     * returns silently on a null position, a first-launch block, a subscriber without an
     * exemption, or an unknown placement. Disabled placements are still cleared, because
     * placementEnable is not checked.
     */
    public static void clearAdView(String position) {
        if (position == null) {
            return;
        }
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "clearAdView, ads disabled for first time");
            return;
        }
        if (isHasSubscription()) {
            boolean stillShowAds = isStillShowNotCareSubscription(position);
            if (!stillShowAds) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return;
            }
        }
        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(position);
        if (adPositionInfo == null) {
            Log.debug(TAG, "show banner ads, placementKey info is null:" + position);
            return;
        }
        for (AbsAd ad : adPositionInfo.optionAdUnit) {
            if (!(ad instanceof AbsInterAd)) {
                ad.destroy();
            }
        }
    }

    /**
     * Detaches the listener from every unit of the position, so later callbacks reach no caller,
     * while the units themselves stay loaded. The subscription check runs before the first-launch
     * check here.
     */
    public static void clearAdListener(String position) {
        if (isHasSubscription()) {
            boolean stillShowAds = isStillShowNotCareSubscription(position);
            if (!stillShowAds) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return;
            }
        }
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "clearAdListener, ads disabled for first time");
            return;
        }
        AdPlacementInfo placementKey = AdsConfig.getInstance().getAdPositionInfo(position);
        if (placementKey == null) {
            Log.debug(TAG, "clearAdListener, placementKey info is null:" + position);
            return;
        }
        for (AbsAd ad : placementKey.optionAdUnit) {
            ad.setAdListener(null);
        }
    }


    /**
     * request all interstitial positions except the splash one, return true if requested
     */
    @Deprecated
    public static boolean requestInterAdBackgroundWithoutSplash(Context context) {
        // A subscriber passes the "all" check only when the still-show list is non-empty.
        // Placements are first collected and then requested, and the contains check keeps a
        // placement listed twice from being requested twice. Once the gates pass, the method
        // returns true even if no placement matched.
        initAdsConfigIfNeed();
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "requestInterAdBackgroundWithoutSplash, ads disabled for first time");
            return false;
        }

        if (isHasSubscription()) {
            boolean stillShowAndroidId = isStillShowNotCareSubscription("all");
            if (!stillShowAndroidId) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }
        ArrayList<AdPlacementInfo> needToRequest = new ArrayList<>();
        for (AdPlacementInfo placementKey : AdsConfig.getInstance().adsInfo) {
            if (placementKey.placementEnable && placementKey.isInterPositionInfo() && !placementKey.placementKey.equals(POSITION_SPLASH_AD)) {
                Log.info(TAG, "========collect requestInterAds key:" + placementKey.placementKey + "========");
                if (!needToRequest.contains(placementKey)) {
                    needToRequest.add(placementKey);
                }
            }
        }
        for (AdPlacementInfo placementKey : needToRequest) {
            Log.info(TAG, "========do requestInterAds key:" + placementKey.placementKey + "========");
            for (AbsAd ad : placementKey.optionAdUnit) {
                if (ad instanceof AbsInterAd) {
                    ((AbsInterAd) ad).request(context);
                }
            }
        }
        return true;
    }

    /**
     * request the inter and banner ads of the position in the background
     */
    public static boolean requestAdBackground(Context context, String position) {
        // Preloads for a later attachAdView: interstitials get request and banners get showAds
        // with a null container. Every enabled entry whose key matches is processed. Here the
        // test-no-ads gate runs before the first-launch gate, and true is returned once the gates
        // pass, whether or not anything matched.
        initAdsConfigIfNeed();

        if (!testNoAdsShowThisPosition(position)) {
            return false;
        }
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "requestAdBackground, ads disabled for first time");
            return false;
        }

        if (isHasSubscription()) {
            boolean stillShowAndroidId = isStillShowNotCareSubscription(position);
            if (!stillShowAndroidId) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }

        for (AdPlacementInfo placementKey : AdsConfig.getInstance().adsInfo) {
            if (placementKey.placementEnable && placementKey.placementKey.equals(position)) {
                for (AbsAd ad : placementKey.optionAdUnit) {
                    if (ad instanceof AbsInterAd) {
                        ((AbsInterAd) ad).request(context);
                    } else if (ad instanceof AbsBannerAd) {
                        ((AbsBannerAd) ad).showAds(context, null);
                    }
                }
            }
        }
        return true;
    }

    public static boolean requestAdmobAdBackground(Context context, String position) {
        // Delegates with no listener, so the listeners already on the units are kept.
        return requestAdmobAdBackground(context, position, null);
    }

    /**
     * Works like requestAdBackground but only for units whose platform is "admob". A non-null
     * listener replaces the unit's listener; null leaves the existing one in place.
     */
    public static boolean requestAdmobAdBackground(Context context, String position, AdListener listener) {
        initAdsConfigIfNeed();
        if (!testNoAdsShowThisPosition(position)) {
            return false;
        }
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "requestAdmobAdBackground, ads disabled for first time");
            return false;
        }

        if (isHasSubscription()) {
            boolean stillShowAndroidId = isStillShowNotCareSubscription(position);
            if (!stillShowAndroidId) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }

        for (AdPlacementInfo placementKey : AdsConfig.getInstance().adsInfo) {
            if (placementKey.placementEnable && placementKey.placementKey.equals(position)) {
                for (AbsAd ad : placementKey.optionAdUnit) {
                    if (ad.adUnitPlatform.equals(PLATFORM_ADMOB_STRING)) {
                        if (ad instanceof AbsInterAd) {
                            if (listener != null) {
                                ((AbsInterAd) ad).setAdListener(listener);
                            }
                            ((AbsInterAd) ad).request(context);
                        } else if (ad instanceof AbsBannerAd) {
                            if (listener != null) {
                                ((AbsBannerAd) ad).setAdListener(listener);
                            }
                            ((AbsBannerAd) ad).showAds(context, null);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Requests only the interstitial units of the matching enabled placement; banner units are
     * ignored.
     */
    public static boolean requestInterAdBackground(Context context, String position, AdListener listener) {
        initAdsConfigIfNeed();

        if (!testNoAdsShowThisPosition(position)) {
            return false;
        }
        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "requestAdBackground, ads disabled for first time");
            return false;
        }

        if (isHasSubscription()) {
            boolean stillShowAndroidId = isStillShowNotCareSubscription(position);
            if (!stillShowAndroidId) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return false;
            }
        }

        for (AdPlacementInfo placementKey : AdsConfig.getInstance().adsInfo) {
            if (placementKey.placementEnable && placementKey.placementKey.equals(position)) {
                for (AbsAd ad : placementKey.optionAdUnit) {
                    if (ad instanceof AbsInterAd) {
                        if (listener != null) {
                            ((AbsInterAd) ad).setAdListener(listener);
                            // An interstitial that is already loaded reports onAdLoaded to the
                            // caller immediately, and request still runs afterwards. Without a
                            // listener there is no readiness callback.
                            if (((AbsInterAd) ad).isReady()) {
                                listener.onAdLoaded(ad);
                            }
                        }
                        ((AbsInterAd) ad).request(context);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Destroys every unit, interstitial or not, of enabled interstitial placements whose key
     * equals the given key. Subscribers are gated through the "all" rule, and there is no
     * first-launch check.
     */
    public static void destroyInterAds(@NonNull String key) {
        if (isHasSubscription()) {
            boolean stillShowAndroidId = isStillShowNotCareSubscription("all");
            if (!stillShowAndroidId) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return;
            }
        }
        ArrayList<AdPlacementInfo> needToClear = new ArrayList<>();
        for (AdPlacementInfo placementKey : AdsConfig.getInstance().adsInfo) {
            if (placementKey.placementEnable && placementKey.isInterPositionInfo() && placementKey.placementKey.equals(key)) {
                Log.info(TAG, "========collect destroyInterAds key:" + placementKey.placementKey + "========");
                if (!needToClear.contains(placementKey)) {
                    needToClear.add(placementKey);
                }
            }
        }
        for (AdPlacementInfo placementKey : needToClear) {
            Log.info(TAG, "========do destroyInterAds key:" + placementKey.placementKey + "========");
            for (AbsAd ad : placementKey.optionAdUnit) {
                ad.destroy();
            }
        }
    }

    /**
     * destroy interstitial ads except the splash one
     */
    public static void destroyInterAdsNotIncludeSplash() {
        // The comparison uses POSITION_SPLASH_AD, so the splash key set through InitConfig is the
        // one excluded.
        if (isHasSubscription()) {
            boolean stillShowAndroidId = isStillShowNotCareSubscription("all");
            if (!stillShowAndroidId) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return;
            }
        }
        ArrayList<AdPlacementInfo> needToClear = new ArrayList<>();
        for (AdPlacementInfo placementKey : AdsConfig.getInstance().adsInfo) {
            if (placementKey.placementEnable
                    && placementKey.isInterPositionInfo()
                    && !placementKey.placementKey.equals(POSITION_SPLASH_AD)) {
                Log.info(TAG, "========collect destroyInterAds key:" + placementKey.placementKey + "========");
                if (!needToClear.contains(placementKey)) {
                    needToClear.add(placementKey);
                }
            }
        }
        for (AdPlacementInfo placementKey : needToClear) {
            Log.info(TAG, "========do destroyInterAds key:" + placementKey.placementKey + "========");
            for (AbsAd ad : placementKey.optionAdUnit) {
                ad.destroy();
            }
        }
    }

    /**
     * destroy interstitial
     */
    public static void destroyInterAdsIncludeSplash() {
        // Covers every enabled interstitial placement, including the splash one, and destroys all
        // units of each.
        if (isHasSubscription()) {
            boolean stillShowAndroidId = isStillShowNotCareSubscription("all");
            if (!stillShowAndroidId) {
                Log.debug(TAG, "the user has subscription, not show ads");
                return;
            }
        }
        ArrayList<AdPlacementInfo> needToClear = new ArrayList<>();
        for (AdPlacementInfo placementKey : AdsConfig.getInstance().adsInfo) {
            if (placementKey.placementEnable && placementKey.isInterPositionInfo()) {
                Log.info(TAG, "========collect destroyInterAds key:" + placementKey.placementKey + "========");
                if (!needToClear.contains(placementKey)) {
                    needToClear.add(placementKey);
                }
            }
        }
        for (AdPlacementInfo placementKey : needToClear) {
            Log.info(TAG, "========do destroyInterAds key:" + placementKey.placementKey + "========");
            for (AbsAd ad : placementKey.optionAdUnit) {
                ad.destroy();
            }
        }
    }

    /**
     * Positions in the still-show list are skipped, so subscribers keep receiving those ads.
     * Positions unknown to the config and null units are passed over.
     */
    private static void clearAllAds() {
        if (SUPPORTED_POSITIONS == null) {
            // AdsLibrary not init
            return;
        }
        for (String eachPositon : SUPPORTED_POSITIONS) {
            if (!isStillShowNotCareSubscription(eachPositon)) {
                AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(eachPositon);
                if (adPositionInfo == null) {
                    continue;
                }
                for (AbsAd ad : adPositionInfo.optionAdUnit) {
                    if (ad == null) {
                        continue;
                    }
                    ad.destroy();
                }
            }
        }
    }

    /**
     * Matches the ad's placementKey against the list and ignores null entries. An empty or missing
     * list means every impression is sent.
     */
    private static boolean notAutoSendLtvShowEvent(@NonNull AbsAd absAd) {
        if (NOT_AUTO_SEND_LTV_SHOW_EVENT == null || NOT_AUTO_SEND_LTV_SHOW_EVENT.length == 0) {
            return false;
        }
        for (String eachPosition : NOT_AUTO_SEND_LTV_SHOW_EVENT) {
            if (eachPosition == null) {
                continue;
            }
            if (eachPosition.equals(absAd.placementKey)) {
                Log.info(TAG, "not auto send show event to this position");
                return true;
            }
        }

        return false;
    }




    /**
     * Must run before ads are used; it returns this so calls can be chained. The order matters.
     * initConfigFromInitConfig runs before Promoter init because isRelease reads sInitConfig.
     * setInstallDate runs before IS_FIRST_TIME_FOR_USER is written, so it can tell a fresh install
     * from one that has run before.
     */
    public AdsManager init(Application application,
                           InitConfig initConfig) {

        if (application == null) {
            Log.info("application is null");
            throw new RuntimeException("you must init AdsManager with application");
        }
        sApplication = application;

        AppContext.setApplication(application);
        // Audience Network test mode follows the build type: it is on in non-release builds.
        AdSettings.setTestMode(!initConfig.isRelease());
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
        AudienceNetworkAds.initialize(sApplication);
        // Chains a default uncaught-exception handler in front of the existing one; see
        // handleGMSException.
        handleGMSException();
        initConfigFromInitConfig(initConfig);
        Promoter.getInstance().init(application, application.getPackageName(), AppInfo.getVersionName(),
                AppInfo.getVersionCode(), isRelease());
        setInstallDate();
        // Read, then clear. The first process after install sees true for its whole lifetime, and
        // every later launch sees false.
        sFirstTimeForNewUser = PrefsUtils.getBoolean2(IS_FIRST_TIME_FOR_USER, true);
        PrefsUtils.putBoolean2(IS_FIRST_TIME_FOR_USER, false);
        // Loads the cached config so that placements exist before any server fetch completes.
        AdConfigCache.getInstance().loadConfig();

        // load the server ad config, right away after 10 seconds or after a random delay
        if (!isOnlyUseDefaultConfig()) {
            // Reached only when isOnlyUseDefaultConfig is false, which is always the case in
            // release builds.
            if (isShouldLoadAdConfigImmediately()) {
                MainThreadUtils.getMainHandler().postDelayed(this::reallyLoadServerConfig, 10 * 1000);
            } else {
                // This path goes through loadServerConfigIfShould, which may skip the fetch
                // entirely and otherwise adds its own 10 s. The total wait is therefore the random
                // delay plus 10 s.
                MainThreadUtils.getMainHandler().postDelayed(this::loadServerConfigIfShould, getLoadAdDelayTime());
            }
        }
        return this;
    }

    /**
     * random delay before loading the server config, shorter the longer ago the last load was
     */
    private long getLoadAdDelayTime() {
        // A missing last-load time reads as 0, so an install that has never loaded counts as long
        // overdue and gets the shortest window, under 60 s. Worked example: a last load 36 hours
        // ago is more than 24 h but not more than 48 h, giving a uniform value in [0, 600000) ms,
        // up to 10 minutes. A last load within the past 12 hours gives up to one hour.
        if (sIsCloseRandom) {
            Log.warn(TAG, "load ad config immediately, not random, not suggest");
            return 0L;
        }
        long lastLoadTime = PrefsUtils.getLong2(LAST_LOAD_SERVER_AD_CONFIG_TIME, 0L);
        long now = System.currentTimeMillis();
        long distance = now - lastLoadTime;
        if (distance > 3 * 24 * 60 * 60 * 1000L) {
            return new Random().nextInt(60 * 1000);
        }
        if (distance > 2 * 24 * 60 * 60 * 1000L) {
            return new Random().nextInt( 5 * 60 * 1000);
        }
        if (distance > 24 * 60 * 60 * 1000L) {
            return new Random().nextInt(10 * 60 * 1000);
        }
        if (distance > 12 * 60 * 60 * 1000L) {
            return new Random().nextInt(30 * 60 * 1000);
        }

        return new Random().nextInt(60 * 60 * 1000);
    }

    /**
     * Read the time from shared preferences to determine if the server config should be loaded
     */
    private void loadServerConfigIfShould() {
        // Runs after the random delay. If the interval check in shouldLoadServerConfig passes, it
        // schedules the actual request a further 10 s later on the main handler.
        Log.info(TAG, "begin to load ad config if should");
        if (!shouldLoadServerConfig()) {
            return;
        }
        // network request
        MainThreadUtils.getMainHandler().postDelayed(this::reallyLoadServerConfig, 10 * 1000);
    }

    private void reallyLoadServerConfig() {
        Log.info(TAG, "load ad config, really send a request");
        // The stored config version (0 if none is stored) goes into the request, and the same
        // number is handed to ConfigLoadSubscriber along with this manager. The call uses the
        // schedulers from AdRxHelper.applyIoSchedulers.
        int adsConfigVersion = PrefsUtils.getInt2(ADS_CONFIG_VERSION, 0);
        AdApi.config()
                .getConfig(String.valueOf(adsConfigVersion))
                .compose(AdRxHelper.applyIoSchedulers())
                .subscribe(new ConfigLoadSubscriber(AdsManager.this, adsConfigVersion));
    }

    /**
     * disable setting is !isRelease()
     */
    boolean isOnlyUseDefaultConfig() {
        // Always false in release builds, whatever InitConfig says.
        return !isRelease() && isOnlyUseDefaultConfig;
    }

    public boolean isShouldUseConfigB() {
        // Outside release builds, with only-config-A set, the answer is always A and the
        // preferences are not touched.
        if (!isRelease() && sIsOnlyUseConfigA) {
            // if not release, and sIsOnlyUseConfigA is true, then return false
            return false;
        }

        // Once a plan is stored it is final: the value 2 means B, and any other stored value means
        // A.
        if (PrefsUtils.contains2(WHICH_PLAN_SHOULD_BE_USE)) {
            int which = PrefsUtils.getInt2(WHICH_PLAN_SHOULD_BE_USE, -1);
            if (which == 2) {
                return true;
            }
            return false;
        } else {
            // The first draw uses the parity of the current milliseconds: even stores 1 and
            // returns false (A), odd stores 2 and returns true (B).
            int random = (int) (System.currentTimeMillis() % 2);
            if (random == 0) {
                PrefsUtils.putInt2(WHICH_PLAN_SHOULD_BE_USE, 1);
                return false;
            } else {
                PrefsUtils.putInt2(WHICH_PLAN_SHOULD_BE_USE, 2);
                return true;
            }
        }
    }

    public static boolean isHasSubscription() {
        return isHasSubscription;
    }

    public static boolean isFirstTimeForNewUser() {
        return sFirstTimeForNewUser;
    }

    private boolean isShouldLoadAdConfigImmediately() {
        // Non-release builds always load immediately.
        if (!isRelease()) {
            Log.info(TAG, "load ad config, this is debug, not delay");
            return true;
        }

        // The stored version code defaults to 0. Since Android version codes are positive, the
        // first release launch after install also loads immediately, as does any launch after an
        // upgrade.
        int lastApkVersionCode = PrefsUtils.getInt2(LOAD_AD_VERSION_CODE, 0);
        if (AppInfo.getVersionCode() - lastApkVersionCode > 0) {
            Log.info(TAG, "you are a new apk file, load ad config immediately");
            return true;
        }

        return false;
    }

    private boolean shouldLoadServerConfig() {
        // The interval value -1 bypasses the stored timestamp completely.
        if (sLoadServerConfigInterval == -1) {
            Log.info(TAG, "load ad config: load server ad every time, you can not load ad config every time by getLoadServerConfigInterval() in InitConfig");
            return true;
        }
        // A last-load time that was never stored reads as 0, so the elapsed time exceeds any
        // interval. Worked example: with an interval of 21,600,000 ms (6 h) and a last load 4 h
        // ago, the elapsed 14,400,000 ms is not greater, so the method logs a wait of 7200 s and
        // returns false.
        long lastCheckConfigTime = PrefsUtils.getLong2(LAST_LOAD_SERVER_AD_CONFIG_TIME, 0L);
        long nowTime = System.currentTimeMillis();
        long delayTime = nowTime - lastCheckConfigTime;
        if (delayTime > sLoadServerConfigInterval) {
            Log.error(TAG, "load ad config from server success :-)");
            return true;
        } else {
            long wantToWaitTime = sLoadServerConfigInterval - delayTime;
            long min = wantToWaitTime / 1000;
            Log.warn(TAG, "load ad config from server too frequently, not load this time. Will load ad config in " + min + "s");
            return false;
        }
    }

    /**
     * set install time for new user
     * <p>
     * initially, 1900,this date is the old user
     * <p>
     * if this the new user, value equal System.currentTimeMillis()
     */
    private void setInstallDate() {
        // The install date is written only once. With IS_FIRST_TIME_FOR_USER absent, this is a
        // fresh install and the current time is stored. With it present, the install ran before
        // without a stored date, so the date is backdated to the year 1900, with the other
        // calendar fields taken from now.
        if (PrefsUtils.contains2(INSTALL_DATE)) {
            return;
        }
        if (!PrefsUtils.contains2(IS_FIRST_TIME_FOR_USER)) {
            PrefsUtils.putLong2(INSTALL_DATE, System.currentTimeMillis());
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 1900);
            long timeInMillis = calendar.getTimeInMillis();
            PrefsUtils.putLong2(INSTALL_DATE, timeInMillis);
        }
    }

    private boolean isGMSException(Thread t, Throwable e) {
        // A null throwable gives false. Otherwise the top stack frame must mention
        // com.google.android.gms and the message must contain "Results have already been set".
        return e != null && t.getId() != 1 && // not an error on the main thread
                e.getStackTrace() != null &&
                e.getStackTrace().length > 0 &&
                e.getStackTrace()[0].toString().contains("com.google.android.gms") &&
                e.getMessage() != null &&
                e.getMessage().contains("Results have already been set");

    }

    /**
     * The previous default handler is captured once and receives every other exception after it
     * has been reported. Matching GMS exceptions are dropped here: they are neither reported nor
     * passed to the previous handler.
     */
    private void handleGMSException() {
        final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (isGMSException(thread, e)) {
            } else {
                // The exception is reported before the previous handler runs, as that handler
                // may end the process.
                postException(e);
                defaultHandler.uncaughtException(thread, e);
            }
        });
    }

    private void initConfigFromInitConfig(InitConfig initConfig) {
        // A null config throws. The settings are copied into the static fields at this point,
        // while methods such as isRelease, getBaseUrl and newAdObject keep reading sInitConfig on
        // each call.
        if (initConfig == null) {
            Log.info("initConfig is null");
            throw new RuntimeException("you must init InitConfig with InitConfig");
        }
        sInitConfig = initConfig;
        sAnalyzeListener = sInitConfig.getAnalyzeListener();
        sCrashReportListener = sInitConfig.getCrashReportListener();
        sLtvListener = sInitConfig.getLtvListener();
        SUPPORTED_POSITIONS = sInitConfig.getAdSupposePosition();
        SUPPORTED_POSITIONS_STILL_SHOW_CARE_NOT_SUBSCRIPTION = sInitConfig.getAdSupposeStillShowCareNotSubscriptionPosition();
        WHITE_LIST = sInitConfig.getWhiteListWithoutShowInterval();
        TEST_NO_ADS_BUT_SHOW_THESE_POSITION = sInitConfig.getTestNoAdsButShowThesePosition();
        POSITION_SPLASH_AD = sInitConfig.getPositionSplashAd();
        NOT_AUTO_SEND_LTV_SHOW_EVENT = sInitConfig.getNotAutoSendLtvShowEvent();
        isOnlyUseDefaultConfig = sInitConfig.isOnlyUseDefaultConfig();
        sTestDevice = sInitConfig.getTestDevice();
        sFbTestDevice = sInitConfig.getFbTestDevice();
        sAppAlias = sInitConfig.getAppAlias();
        sLoadServerConfigInterval = sInitConfig.getLoadServerConfigInterval();
        sIsOnlyUseConfigA = sInitConfig.isOnlyUseConfigA();
        sIsOnlyShowAdmobAds = sInitConfig.isOnlyShowAdmobAds();
        sIsOnlyShowFacebookAds = sInitConfig.isOnlyShowFacebookAds();
        isHasSubscription = sInitConfig.isHasSubscription();
        sIsCloseRandom = sInitConfig.isCloseRandom();
        isUseCustomerConfig = sInitConfig.isUseCustomerConfig();
        isUseCustomerConfigA = sInitConfig.isUseCustomerConfigA();
        isUseCustomerConfigB = sInitConfig.isUseCustomerConfigB();
        isDefaultUseCustomerConfig = sInitConfig.isDefaultUseCustomerConfig();
        Log.info(TAG, "init initConfig success");
    }

    private static void initAdsConfigIfNeed() {
        // Loads the cached config only when AdsConfig reports that it is not yet initialized, so
        // repeated calls cost one check each.
        if (!AdsConfig.isInited()) {
            AdConfigCache.getInstance().loadConfig();
        }
    }

    public static boolean isUseAdmobTestId() {
        if (sInitConfig == null) {
            Log.info("sInitConfig is null");
            return false;
        }
        return sInitConfig.isUseAdmobTestId();
    }

    public static String getBaseUrl() {
        if (sInitConfig == null) {
            Log.info("sInitConfig is null");
            return "http://api.example/";
        }
        return sInitConfig.getBaseUrl();
    }

    public static String getTestBaseUrl() {
        if (sInitConfig == null) {
            Log.info("sInitConfig is null");
            return "http://testapi.example/";
        }
        return sInitConfig.getTestBaseUrl();
    }

    public static boolean isRelease() {
        // Defaults to release while the library is not initialized. This keeps the debug-only
        // switches off: test devices, only-admob, only-facebook, only-default-config and
        // only-config-A.
        if (sInitConfig == null) {
            Log.info("sInitConfig is null");
            return true;
        }
        return sInitConfig.isRelease();
    }

    public static String[] getWhiteListWithoutShowInterval() {
        return WHITE_LIST;
    }

    public static String getTestDevice() {
        // Test device ids are hidden in release builds.
        if (isRelease()) {
            return null;
        }
        return sTestDevice;
    }
    public static String getFbTestDevice() {
        if (isRelease()) {
            return null;
        }
        return sFbTestDevice;
    }

    public static String getAppConfigJson() {
        Log.debug("App get app config json");
        return AdConfigCache.getInstance().getAppConfig();
    }

    public static boolean isAdReady(Context context, String position) {
        // Checks the first-launch block and the placement, but not the subscription or the
        // test-no-ads group. A null unit ends the scan with false even when a later unit is ready;
        // for example, [A not ready, null, B ready] gives false.
        initAdsConfigIfNeed();

        if (StringUtils.isEmpty(position)) {
            Log.warn(TAG, "isAdReady, position is null");
            return false;
        }

        if (shouldDisableAdsForFirstTime()) {
            Log.debug(TAG, "isAdReady, ads disabled for first time");
            return false;
        }

        AdPlacementInfo placementKey = AdsConfig.getInstance().getAdPositionInfo(position);
        if (placementKey == null) {
            Log.debug(TAG, "isAdReady, placementKey info is null:" + position);
            return false;
        }
        if (!placementKey.placementEnable) {
            Log.debug(TAG, "isAdReady, placementKey disabled");
            return false;
        }
        for (AbsAd eachAd : placementKey.optionAdUnit) {
            if (eachAd == null) {
                return false;
            }
            if (eachAd.isReady()) {
                // this position is ready, can be show
                Log.debug(TAG, "isAdReady, this position is ready, can be show");
                return true;
            }
        }
        return false;
    }

    public static long getSplashAdWaitTime() {
        return AdsConfig.getInstance().splashAdWaitTime;
    }

    public static AdsManager getInstance() {
        // Lazily creates the single instance. Because init is an instance method, start-up goes
        // through getInstance().init(application, config).
        if (sAdsManager == null) {
            synchronized (AdsManager.class) {
                if (sAdsManager == null) {
                    sAdsManager = new AdsManager();
                }
            }
        }
        return sAdsManager;
    }

    public boolean isUseCustomerConfig() {
        return isUseCustomerConfig;
    }

    public boolean isUseCustomerConfigA() {
        return isUseCustomerConfigA;
    }

    public boolean isUseCustomerConfigB() {
        return isUseCustomerConfigB;
    }

    public boolean isDefaultUseCustomerConfig() {
        return isDefaultUseCustomerConfig;
    }

    public boolean isOnlyShowAdmobAds() {
        // Only honoured outside release builds, like isOnlyShowFacebookAds below.
        return !isRelease() && sIsOnlyShowAdmobAds;
    }

    public boolean isOnlyShowFacebookAds() {
        return !isRelease() && sIsOnlyShowFacebookAds;
    }

    public static void updateRequestBuilder(Request.Builder builder) {
        // Lets InitConfig adjust outgoing requests; before init the builder is left unchanged.
        if (sInitConfig != null) {
            sInitConfig.updateRequestBuilder(builder);
        }
    }

    public AbsAd newAdObject(JAdUnitConfig adUnit) {
        // Ad unit construction is delegated to InitConfig. The result is null when the unit config
        // is null or the library has not been initialized.
        if (adUnit == null) {
            return null;
        }

        if (sInitConfig != null) {
            return sInitConfig.newAdObject(adUnit);
        }
        return null;
    }

    public static boolean postException(Throwable throwable) {
        // Returns whether a crash listener received the throwable, which is false before init or
        // when InitConfig supplied no listener.
        if (sCrashReportListener != null) {
            sCrashReportListener.postException(throwable);
            return true;
        }
        return false;
    }

    public static boolean sendAdsEvent(String category, String action, String label) {
        if (sAnalyzeListener != null) {
            sAnalyzeListener.sendAdsEvent(category, action, label);
            return true;
        }
        return false;
    }

    public static boolean sendAdsEvent(AbsAd ad, String label) {
        if (sAnalyzeListener != null) {
            sAnalyzeListener.sendAdsEvent(ad, label);
            return true;
        }
        return false;
    }

    public static boolean sendAdsFaildEvent(AbsAd ad, String reason) {
        // A null reason is dropped and reported as false.
        if (sAnalyzeListener != null && reason != null) {
            sAnalyzeListener.sendAdFaildEvent(ad, reason);
            return true;
        }
        return false;
    }

    public static boolean sendLTVAdImpression(AbsAd absAd) {
        // Returns true only when the impression was handed to the LTV listener.
        if (sLtvListener != null && absAd != null) {
            // Positions in the list send no automatic show event, although clicks are still sent
            // for every ad.
            if (notAutoSendLtvShowEvent(absAd)) {
                return false;
            }
            sLtvListener.adShow(absAd);
            return true;
        }

        return false;
    }

    public static boolean sendLTVAdClick(AbsAd absAd) {
        if (sLtvListener != null && absAd != null) {
            sLtvListener.adClick(absAd);
            return true;
        }

        return false;
    }

    @NonNull
    public static Application getApplication() {
        // Throws if init has not run.
        if (sApplication == null) {
            throw new RuntimeException("");
        }
        return sApplication;
    }

    @Nullable
    public static String getAppAlias() {
        return sAppAlias;
    }

    @NonNull
    public static Context getContext() {
        return getApplication();
    }

    public static void disableAdForTestIfNeed() {
        // Group membership is drawn once and persisted. A config percentage of -1 removes a stored
        // draw and takes the install out of the group.
        if (PrefsUtils.contains2(KEY_AD_TEST_NO_AD)) {
            if (AdsConfig.getInstance().testNoAdPercentage == -1) {
                PrefsUtils.remove2(KEY_AD_TEST_NO_AD);
                sTestNoAds = false;
            } else {
                sTestNoAds = PrefsUtils.getBoolean2(KEY_AD_TEST_NO_AD, false);
            }
        } else {
            // The current milliseconds mod 100 give a value from 0 to 99. With a percentage of 10,
            // values 0 to 9 put the install in the group, which is about one install in ten. With
            // -1 no value is lower, so false is stored.
            long y = (System.currentTimeMillis()) % 100;
            sTestNoAds = y < AdsConfig.getInstance().testNoAdPercentage;
            PrefsUtils.putBoolean2(KEY_AD_TEST_NO_AD, sTestNoAds);
        }
        if (sTestNoAds) {
            Log.info(TAG, "i am test no ad");
        }
    }

    private static boolean isTestNoAds() {
        return sTestNoAds;
    }

    private static boolean testNoAdsShowThisPosition(String position) {
        // A null position fails. Outside the test group every position passes; inside it, only the
        // listed positions pass.
        if (position == null) {
            return false;
        }
        if (!isTestNoAds()) {
            return true;
        }
        if (TEST_NO_ADS_BUT_SHOW_THESE_POSITION == null || TEST_NO_ADS_BUT_SHOW_THESE_POSITION.length == 0) {
            return false;
        }
        for (String eachPosition : TEST_NO_ADS_BUT_SHOW_THESE_POSITION) {
            if (position.equals(eachPosition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * mark the user as subscribed and destroy the ads of positions not shown to subscribers
     */
    public static void subscriptionAndClearAds() {
        // The flag is set before clearAllAds runs. Positions in the still-show list keep their
        // ads.
        isHasSubscription = true;
        clearAllAds();
    }

    public static void unSubscriptionAndClearAds() {
        // Only the flag is reset. Ads destroyed by subscriptionAndClearAds return only through
        // later request or attach calls.
        isHasSubscription = false;
    }

    public static boolean shouldDisableAdsForFirstTime() {
        // Both conditions must hold: the first-launch flag from init and donotShowAdFirstTime from
        // the config. Only the first process after install can therefore be blocked.
        return sFirstTimeForNewUser && AdsConfig.getInstance().donotShowAdFirstTime;
    }

}
