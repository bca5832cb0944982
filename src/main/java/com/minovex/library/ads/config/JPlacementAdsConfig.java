package com.minovex.library.ads.config;

import java.util.List;

/**
 * A placement of the config: its key, "true" when enabled, and the ad units it may show.
 */
public class JPlacementAdsConfig {

    public String placementKey;

    /**
     * This is text, not a boolean, so compare it with "true".
     */
    public String placementEnable;

    public List<JAdUnitConfig> optionAdUnits;
}
