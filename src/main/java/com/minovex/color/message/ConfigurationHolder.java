/*
 * Wraps one Android Configuration in a public field that the constructor assigns.
 */
package com.minovex.color.message;

import android.content.res.Configuration;

public class ConfigurationHolder {
    public Configuration configuration;

    public ConfigurationHolder(Configuration configuration) {
        this.configuration = configuration;
    }
}
