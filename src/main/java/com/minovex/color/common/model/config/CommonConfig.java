/*
 * Holds the client configuration parsed from JSON: a version number, a count, and the nested
 * subscription settings, all exposed read-only through getters.
 */
package com.minovex.color.common.model.config;

public class CommonConfig {

    private int configVersion;
    private int notShowVideoTimes;

    private SubscriptionConfig subscription;

    public int getConfigVersion() {
        return configVersion;
    }

    public int getNotShowVideoTimes() {
        return notShowVideoTimes;
    }

    public SubscriptionConfig getSubscription() {
        return subscription;
    }
}
