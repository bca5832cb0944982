/*
 * Lazily builds one AdBaseApi and hands out AdConfigApi instances from it through config(). The
 * AdBaseApi is configured with the library's release and test base URLs, 15-second timeouts, a
 * base-parameter interceptor and a body-level HTTP logger.
 */
package com.minovex.library.ads.network;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.network.api.AdConfigApi;
import com.minovex.library.ads.network.okhttp.AdBaseParamInterceptor;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Ad api manager
 */

public class AdApi {

    /**
     * Both URLs are read from AdsManager once, during class initialisation, so later changes there
     * are not seen.
     */
    private static final String BASE_URL = AdsManager.getBaseUrl();

    private static final String BASE_URL_TEST = AdsManager.getTestBaseUrl();

    private static final int DEFAULT_TIME_OUT = 15;

    private AdBaseApi mBaseApi;

    private static AdApi sAdApi;

    public static AdConfigApi config() {
        return getInstance().getBaseApi().createApi(AdConfigApi.class);
    }

    private AdApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Logs whole request and response bodies, but AdBaseApi installs this logger only when not
        // in release.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        AdBaseApi.Builder adBaseApiBuilder = new AdBaseApi.Builder();
        adBaseApiBuilder.setBaseDebugUrl(BASE_URL_TEST)
                .setRelease(AdsManager.isRelease())
                .setBaseReleaseUrl(BASE_URL)
                .setConnectionTimeOut(DEFAULT_TIME_OUT)
                .setReadTimeOut(DEFAULT_TIME_OUT)
                .setWriteTimeOut(DEFAULT_TIME_OUT)
                .setBaseParamInterceptor(new AdBaseParamInterceptor())
                .setHttpLogInterceptor(loggingInterceptor);

        // The release flag is read here, once, when the singleton is first built.
        mBaseApi = adBaseApiBuilder.build();
    }

    public AdBaseApi getBaseApi() {
        return mBaseApi;
    }

    /**
     * Checks for null again inside the class lock, so threads that raced past the first check do
     * not each build an AdApi.
     */
    public static AdApi getInstance() {
        if (sAdApi == null) {
            synchronized (AdApi.class) {
                if (sAdApi == null) {
                    sAdApi = new AdApi();
                }
            }
        }
        return sAdApi;
    }

}
