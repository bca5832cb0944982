// Stand-in for Unity Ads' SdkProperties: whether the SDK has been initialised.
package com.unity3d.ads.properties;

public final class SdkProperties {

    private static boolean initialized;

    private SdkProperties() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        SdkProperties.initialized = initialized;
    }
}
