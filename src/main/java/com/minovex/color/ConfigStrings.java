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

    /**
     * The content server, without a trailing slash: the system property "content.server.url",
     * which a run sets to the loopback stand-in (README); unset, it is the placeholder host the ads
     * library also falls back on. A test that starts its own stand-in sets these fields to its URL.
     */
    public static String apiBaseUrl = System.getProperty("content.server.url", "http://api.example");

    public static String BASE_URL = apiBaseUrl + "/";

}
