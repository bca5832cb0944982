package com.minovex.library.ads.config;

/**
 * An ad unit of a placement; extendsField holds the view options as parsed JSON.
 */
public class JAdUnitConfig {

    public String adUnitPlatform;

    public String adUnitType;

    public String adUnitId;

    public int adUnitPriority;

    public Object extendsField;
}
