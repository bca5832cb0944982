package com.minovex.library.ads.config;

/**
 * The "data" of the server's ad config answer.
 */
public class JMainConfig {

    /**
     * These are private and have no setters, so only reflection, as in JSON parsing, fills them.
     */
    private int configVersion;

    private JServerAdConfig config;

    public int getConfigVersion() {
        return configVersion;
    }

    public JServerAdConfig getConfig() {
        return config;
    }
}
