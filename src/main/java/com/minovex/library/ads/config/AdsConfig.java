/*
 * Builds the single, process-wide ad configuration from a parsed JAdConfig. init copies the global
 * settings, then turns each supported and enabled placement into an AdPlacementInfo whose ad units
 * are created by AdsManager, filtered by platform and sorted. Callers read the instance through
 * getInstance, find placements by key with getAdPositionInfo, and can check isInited before
 * relying on the list. For subscribers, init stops after the global settings, so no placements are
 * registered. Calling init again replaces the earlier placement list.
 */
package com.minovex.library.ads.config;

import android.text.TextUtils;

import core.helper.log.Logger;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsAd;

import java.util.ArrayList;
import java.util.Collections;

public class AdsConfig {

    public int interAdShowDuration;
    /**
     * Default used only until updateGlobalConfig overwrites it with the server's global value.
     */
    public int splashAdWaitTime = 3500;
    public int testNoAdPercentage = 0;
    public boolean isAdLoadSuccessOutTime = false;
    public boolean donotShowAdFirstTime;
    private String actionButtonBackground = null;

    private static AdsConfig gInstance;
    /**
     * Set at the end of init, including the early return for subscribers; nothing shown resets it.
     */
    private static boolean sInited = false;

    public ArrayList<AdPlacementInfo> adsInfo = new ArrayList<>();

    /**
     * Empties the placement list and zeroes interAdShowDuration, but only when the list already
     * has entries. The other global fields are left for updateGlobalConfig to overwrite.
     */
    private static void clear() {

        if (gInstance != null && gInstance.adsInfo.size() != 0) {

            gInstance.interAdShowDuration = 0;

            gInstance.adsInfo.clear();
        }
    }

    private AdsConfig() {

    }

    /**
     * Creates the instance lazily on the first call, with no locking.
     */
    public static AdsConfig getInstance() {
        if (gInstance == null) {
            gInstance = new AdsConfig();
        }
        return gInstance;
    }

    public static void init(JAdConfig adsConfig) {
        // On the first init gInstance is still null, so clear does nothing and getInstance creates
        // the instance.
        clear();
        getInstance();
        updateGlobalConfig(adsConfig);

        // Subscribers skip placement parsing unless AdsManager reports that the "all" key still
        // shows ads. sInited is still set, leaving adsInfo empty.
        if (AdsManager.isHasSubscription() && !AdsManager.isStillShowNotCareSubscription("all")) {
            sInited = true;
            Logger.info("ads", "You are a subscription user, not show normal ads");
            return;
        }

        for (JPlacementAdsConfig placementAdConfig : adsConfig.placementAdsConfig) {
            // Placements that AdsManager does not support are dropped before any ad units are
            // built for them.
            if (!AdsManager.isSupportedPosition(placementAdConfig.placementKey)) {
                continue;
            }

            AdPlacementInfo adPlacement = new AdPlacementInfo();
            // Only the exact string "true" enables a placement. Null, empty or any other value,
            // such as "TRUE", leaves it disabled and skipped.
            adPlacement.placementEnable = !TextUtils.isEmpty(placementAdConfig.placementEnable) && placementAdConfig.placementEnable.equals("true");
            if (!adPlacement.placementEnable) {
                continue;
            }
            adPlacement.placementKey = placementAdConfig.placementKey;
            // The placement is registered before its units are added, so it stays in adsInfo even
            // if every unit is filtered out, leaving optionAdUnit empty.
            getInstance().adsInfo.add(adPlacement);

            for (JAdUnitConfig jAdUnitConfig : placementAdConfig.optionAdUnits) {
                // AdsManager builds the concrete ad object from the unit config; a null result
                // skips that unit.
                AbsAd absAd = AdsManager.getInstance().newAdObject(jAdUnitConfig);
                if(absAd == null) {
                    continue;
                }
                // An empty adUnitId keeps whatever id the new ad object already holds.
                if (!TextUtils.isEmpty(jAdUnitConfig.adUnitId)) {
                    absAd.adUnitId = jAdUnitConfig.adUnitId;
                }
                // Platform filtering runs after the object is built, so a filtered unit is created
                // and then discarded. Units on any other platform pass both checks.
                if (AdsManager.getInstance().isOnlyShowAdmobAds() && "fb".equals(jAdUnitConfig.adUnitPlatform)) {
                    Logger.debug("ads", "notice, not show facebook ads");
                    continue;
                }
                else if (AdsManager.getInstance().isOnlyShowFacebookAds() && "admob".equals(jAdUnitConfig.adUnitPlatform)) {
                    Logger.debug("ads", "notice, not show admob ads");
                    continue;
                }
                absAd.adUnitPlatform = jAdUnitConfig.adUnitPlatform;
                absAd.placementKey = adPlacement.placementKey;
                absAd.adUnitPriority = jAdUnitConfig.adUnitPriority;
                absAd.adUnitType = jAdUnitConfig.adUnitType;
                if(jAdUnitConfig.extendsField != null) {
                    absAd.setExtendsField(jAdUnitConfig.extendsField.toString());
                }
                adPlacement.optionAdUnit.add(absAd);
            }
            // Sorts with AbsAd's own compareTo once all of the placement's units have been added.
            Collections.sort(adPlacement.optionAdUnit, (o1, o2) -> o1.compareTo(o2));
        }
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    /**
     * Copies the five global fields onto the singleton, then calls
     * AdsManager.disableAdForTestIfNeed after testNoAdPercentage is updated. Because init runs
     * this before the subscriber check, subscribers get these values too.
     */
    private static void updateGlobalConfig(JAdConfig config) {
        getInstance().interAdShowDuration = config.globalAdsConfig.interAdShowDuration;
        getInstance().splashAdWaitTime = config.globalAdsConfig.splashAdWaitTime;
        getInstance().testNoAdPercentage = config.globalAdsConfig.testNoAdPercentage;
        getInstance().donotShowAdFirstTime = config.globalAdsConfig.donotShowAdFirstTime;
        getInstance().isAdLoadSuccessOutTime = config.globalAdsConfig.isAdLoadSuccessOutTime;
        AdsManager.disableAdForTestIfNeed();
    }

    /**
     * Linear search by key; it returns null when no registered placement has that key.
     * placementKey must be non-null, because equals is called on it.
     */
    public AdPlacementInfo getAdPositionInfo(String placementKey) {
        for (AdPlacementInfo adPlacementInfo : adsInfo) {
            if (placementKey.equals(adPlacementInfo.placementKey)) {
                return adPlacementInfo;
            }
        }
        return null;
    }

    /**
     * Maps a colour name to a button background drawable. Null, empty or any unrecognised name
     * gives the default drawable.
     */
    public int getActionBgResId() {
        if (TextUtils.isEmpty(actionButtonBackground)) {
            return R.drawable.bg_ad_action_button;
        } else {
            switch (actionButtonBackground) {
                case "yellow":
                    return R.drawable.bg_ad_action_button_yellow;
                case "rose":
                    return R.drawable.bg_ad_action_button_rose;
                case "orange":
                    return R.drawable.bg_ad_action_button_orange;
                case "purple":
                    return R.drawable.bg_ad_action_button_purple;
                case "blue":
                    return R.drawable.bg_ad_action_button_blue;
                case "brown":
                    return R.drawable.bg_ad_action_button_brown;
                default:return R.drawable.bg_ad_action_button;
            }
        }
    }
}
