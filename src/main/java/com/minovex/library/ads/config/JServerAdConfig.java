/*
 * Holds up to three alternative ad configs, a default plus plans A and B, and getAdConfig picks
 * one using AdsManager flags. In customer mode the requested plan wins if it is present; otherwise
 * the first non-null of default, A and B is used. Outside customer mode, B is chosen when
 * AdsManager asks for it, and the default otherwise. Each choice nulls some of the unchosen
 * fields, so those discarded configs cannot be returned later.
 */
package com.minovex.library.ads.config;

import core.helper.log.Logger;

import com.minovex.library.ads.AdsManager;

public class JServerAdConfig {

    public static final String TAG = "ads";

    private JAdConfig adConfigA;

    private JAdConfig adConfigB;

    private JAdConfig adConfig;


    public JAdConfig getAdConfig() {
        if(AdsManager.getInstance().isUseCustomerConfig()) {
            if (AdsManager.getInstance().isUseCustomerConfigA() && adConfigA != null) {
                Logger.error(TAG, "adslibrary use customer config plan A");
                adConfig = null;
                adConfigB = null;
                return adConfigA;
            } else if (AdsManager.getInstance().isUseCustomerConfigB() && adConfigB != null) {
                Logger.error(TAG, "adslibrary use customer config plan B");
                adConfig = null;
                adConfigA = null;
                return adConfigB;
            } else if (AdsManager.getInstance().isDefaultUseCustomerConfig() && adConfig != null) {
                Logger.error(TAG, "adslibrary use customer default config");
                adConfigA = null;
                adConfigB = null;
                return adConfig;
            } else if (adConfig != null) {
                // requested customer config is missing, fall back to any available one
                Logger.error(TAG, "customer config error, user default config");
                adConfigA = null;
                adConfigB = null;
                return adConfig;
            } else if (adConfigA != null) {
                Logger.error(TAG, "customer config error, user configA");
                adConfig = null;
                adConfigB = null;
                return adConfigA;
            } else if  (adConfigB != null) {
                Logger.error(TAG, "customer config error, user configB");
                adConfig = null;
                adConfigA = null;
                return adConfigB;
            }
        }

        // Reached when customer mode is off, or when it is on but all three configs are null. This
        // path leaves adConfigA untouched.
        if (adConfigB != null && AdsManager.getInstance().isShouldUseConfigB()) {
            Logger.debug(TAG, "use ad Config B");
            adConfig = null;
            return adConfigB;
        }
        if(adConfig != null) {
            Logger.debug(TAG, "use ad Config");
            adConfigB = null;
            return adConfig;
        } else {

            // Null when no usable config is held; callers must handle this.
            return null;
        }
    }

    @Override
    public String toString() {
        // Configs already discarded by getAdConfig print as null.
        return "JServerAdConfig{" +
                "adConfig=" + adConfig +
                ", adConfigA=" + adConfigA +
                ", adConfigB=" + adConfigB +
                '}';
    }
}
