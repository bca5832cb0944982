package com.minovex.library.ads.abtest;

/**
 * Where A/B test values come from; handed on to every registered IABTestConfig.
 */
public interface ConfigSource {
}
