package com.minovex.library.ads.config;

import java.util.List;

/**
 * One ad config of the server answer or of the bundled asset: global values, placements and the
 * app's own config (kept as parsed JSON).
 */
public class JAdConfig {

    public GlobalAdsConfig globalAdsConfig;

    public List<JPlacementAdsConfig> placementAdsConfig;

    /**
     * Typed as Object, so an app config of any JSON shape fits.
     */
    public Object appConfig;

    public static class GlobalAdsConfig {

        public int interAdShowDuration;

        public int splashAdWaitTime;

        public int testNoAdPercentage;

        public boolean donotShowAdFirstTime;

        public boolean isAdLoadSuccessOutTime;
    }
}
