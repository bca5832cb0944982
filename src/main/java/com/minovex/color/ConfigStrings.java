package com.minovex.color;

public final class ConfigStrings {

    /**
     * Each value is decoded once, when the class initialises, and App reads the first two during
     * SDK setup.
     */
    public static final String configOne = new ConfigStringOne().toString();

    public static final String configTwo = new ConfigStringTwo().toString();

    public static final String configThree = new ConfigStringThree().toString();

    public static final String configFour = new ConfigStringFour().toString();

}
