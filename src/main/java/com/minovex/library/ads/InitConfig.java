/*
 * Abstract settings base that an app subclasses to configure the ad library. Subclasses must say
 * whether the build is a release, which placements exist, which placement is the splash ad and
 * which placements skip the show interval, and must build custom ad objects. Every other hook has
 * a default such as false, true, an empty array or null. getNewObject maps a unit config's
 * platform and type strings to the built-in banner, native, interstitial and rewarded classes.
 */
package com.minovex.library.ads;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.bean.admob.AdmobBanner;
import com.minovex.library.ads.bean.admob.AdmobInter;
import com.minovex.library.ads.bean.admob.AdmobNative;
import com.minovex.library.ads.bean.admob.AdmobRewarded;
import com.minovex.library.ads.bean.facebook.FbBanner;
import com.minovex.library.ads.bean.facebook.FbInter;
import com.minovex.library.ads.bean.facebook.FbNativeInter;
import com.minovex.library.ads.bean.facebook.FbRewarded;
import com.minovex.library.ads.config.JAdUnitConfig;
import com.minovex.library.ads.listener.AnalyzeListener;
import com.minovex.library.ads.listener.CrashReportListener;
import com.minovex.library.ads.listener.LTVListener;

import okhttp3.Request;

public abstract class InitConfig {
    /**
     * Both URLs read the same content.server.url property, so setting it makes the release and
     * test bases identical; a "/" is always appended.
     */
    final static String BASE_URL = System.getProperty("content.server.url", "https://ads-config.example") + "/";
    final static String TEST_BASE_URL = System.getProperty("content.server.url", "https://test.ads-config.example") + "/";

    /**
     * Asset path of the bundled default config; FILENAME below is a bare name with no folder.
     */
    private static final String ASSET_BASE_CONFIG = "config/config.json";
    private static final String FILENAME = "config.json";

    public abstract boolean isRelease();

    public boolean isOnlyShowAdmobAds() {
        return false;
    }

    public boolean isOnlyShowFacebookAds() {
        return false;
    }

    public boolean isOnlyUseConfigA() {
        return false;
    }

    public boolean isDefaultUseCustomerConfig() {
        return true;
    }


    public boolean isOnlyUseDefaultConfig() {
        if (isRelease()) {
            return false;
        }
        return false;
    }

    public boolean isUseAdmobTestId() {
        return false;
    }

    /**
     * These hooks return empty arrays rather than null, so callers can loop over them without a
     * null check.
     */
    public String[] getTestNoAdsButShowThesePosition() {
        return new String[0];
    }

    public abstract String[] getAdSupposePosition();

    public String[] getAdSupposeStillShowCareNotSubscriptionPosition() {
        return new String[0];
    }

    public abstract String getPositionSplashAd();

    public abstract String[] getWhiteListWithoutShowInterval();

    public boolean isHasSubscription() {
        return false;
    }

    public String[] getNotAutoSendLtvShowEvent() {
        return new String[0];
    }

    public String getBaseUrl() {
        return BASE_URL;
    }

    public String getTestBaseUrl() {
        return TEST_BASE_URL;
    }

    @Nullable
    public String getAppAlias() {
        return null;
    }

    public boolean isCloseRandom() {
        return false;
    }

    public String getConfigFileName() {
        return FILENAME;
    }

    public String getAssetConfigFileNameWithPath() {
        return ASSET_BASE_CONFIG;
    }

    public boolean isUseCustomerConfig() {
        return false;
    }

    public boolean isUseCustomerConfigA() {
        return false;
    }

    public boolean isUseCustomerConfigB() {
        return false;
    }

    public long getLoadServerConfigInterval() {
        return 600_000;
    }

    /**
     * Receives the request builder so a subclass can change outgoing requests, for example by
     * adding headers; the default leaves it unchanged.
     */
    public void updateRequestBuilder(Request.Builder builder) {

    }

    /**
     * Hook for ad objects beyond the built-in ones; it may return null.
     */
    public abstract @Nullable
    AbsAd newAdObject(JAdUnitConfig ju);

    /**
     * jAdUnitConfig must be non-null, since its fields are read at once. An empty platform or type
     * gives null, and so does any pair not listed below.
     */
    public final AbsAd getNewObject(JAdUnitConfig jAdUnitConfig) {
        if (TextUtils.isEmpty(jAdUnitConfig.adUnitPlatform) || TextUtils.isEmpty(jAdUnitConfig.adUnitType)) {
            return null;
        }
        // Matching is exact and case-sensitive. Native types exist only for "admob" and
        // "native_inter" only for "fb", so platform "fb" with type "native" returns null.
        if (jAdUnitConfig.adUnitPlatform.equals("admob")) {
            switch (jAdUnitConfig.adUnitType) {
                case "rect":
                case "banner":
                case "smallBanner":
                    return new AdmobBanner();
                case "native":
                case "nativeMedium":
                case "nativeLarge":
                    return new AdmobNative();
                case "interstitial":
                    return new AdmobInter();
                case "rewarded":
                    return new AdmobRewarded();
                default:
                    return null;
            }
        }
        if (jAdUnitConfig.adUnitPlatform.equals("fb")) {
            switch (jAdUnitConfig.adUnitType) {
                case "rect":
                case "banner":
                case "smallBanner":
                    return new FbBanner();
                case "interstitial":
                    return new FbInter();
                case "native_inter":
                    return new FbNativeInter();
                case "rewarded":
                    return new FbRewarded();
                default:
                    return null;
            }
        }
        return null;
    }

    public String getFbTestDevice() {
        if (isRelease()) {
            return null;
        }
        return null;
    }

    public String getTestDevice() {
        if (isRelease()) {
            return null;
        }

        return null;
    }

    /**
     * All three listeners default to null; a subclass supplies one by overriding the getter.
     */
    public CrashReportListener getCrashReportListener() {
        return null;
    }

    public LTVListener getLtvListener() {
        return null;
    }

    public AnalyzeListener getAnalyzeListener() {
        return null;
    }
}
