package com.minovex.library.ads.abtest;

/**
 * A config that takes its A/B test values from a source.
 */
public interface IABTestConfig {

    /**
     * Every registered config gets the same source and reads its own values from it.
     */
    void setAbTestData(ConfigSource source);
}
