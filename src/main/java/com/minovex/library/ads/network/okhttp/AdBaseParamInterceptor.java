/*
 * OkHttp interceptor that stamps each outgoing request with app, version, date and locale headers
 * before passing it down the chain. For GET requests the same values, except platform, are also
 * appended as query parameters. Package, version and date values are read once into static fields
 * when the class loads, while country, language and alias are looked up again on every request.
 * AdsManager.updateRequestBuilder gets the builder after the fixed headers are set, so whatever it
 * adds is kept in both the header-only and the GET form of the request.
 */
package com.minovex.library.ads.network.okhttp;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.AppInfo;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.LocaleUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

import java.io.IOException;

public final class AdBaseParamInterceptor implements Interceptor {
    private static final String PARAMS_KEY_USER_AGENT = "User-Agent";

    private static final String PARAMS_KEY_TODAY = "today";
    private static final String PARAMS_KEY_APP = "app";
    private static final String PARAMS_KEY_VERSION_NAME = "version";
    private static final String PARAMS_KEY_VERSION_NUM = "versionNum";
    private static final String PARAMS_KEY_COUNTRY = "country";
    private static final String PARAMS_KEY_LANGUAGE = "language";
    private static final String PARAMS_KEY_API_VERSION = "apiVersion";
    private static final String PARAMS_KEY_PLATFORM = "platform";
    private static final String APP_ALIAS = "app-alias";
    private static final String API_VERSION = "1";
    private static final String METHOD_GET = "GET";

    /**
     * Read once when the class loads, so today keeps the date of first use for as long as the
     * class stays loaded; if package info cannot be loaded, package and version become empty
     * strings and the version number becomes "0".
     */
    private static String sToday = DateUtils2.getTodayDate();
    private static String sPackageName = AppInfo.getPackageName2();
    private static String sVersionName = AppInfo.getVersionName();
    private static String sVersionNumber = String.valueOf(AppInfo.getVersionCode());

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        // User-Agent ends with the package name and version name
        builder.header(PARAMS_KEY_USER_AGENT, Version.userAgent() + " " + sPackageName + "/"
                + sVersionName);

        builder.header(PARAMS_KEY_TODAY, sToday);
        builder.header(PARAMS_KEY_APP, sPackageName);
        builder.header(PARAMS_KEY_VERSION_NAME, sVersionName);
        builder.header(PARAMS_KEY_VERSION_NUM, sVersionNumber);
        // Country comes from the SIM when one reports a code, otherwise from the default locale;
        // language is always either ja or en.
        builder.header(PARAMS_KEY_COUNTRY, LocaleUtils.getSimCountryCode(AdsManager.getContext()));
        builder.header(PARAMS_KEY_LANGUAGE, LocaleUtils.getLanguage2());
        builder.header(PARAMS_KEY_API_VERSION, API_VERSION);
        builder.header(PARAMS_KEY_PLATFORM, "Android");
        // The alias is sent only when AdsManager has one set.
        if (AdsManager.getAppAlias() != null) {
            builder.header(APP_ALIAS, AdsManager.getAppAlias());
        }
        // Runs after every fixed header is set, so it can add headers or replace any of them
        // before the request is built.
        AdsManager.updateRequestBuilder(builder);
        Request newRequest = builder.build();

        // For GET, the same builder, which already holds every header, gets a new URL with the
        // values appended. addQueryParameter appends rather than replaces, so a key already
        // present in the URL would appear twice.
        if (METHOD_GET.equals(request.method())) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.addQueryParameter(PARAMS_KEY_TODAY, sToday);
            urlBuilder.addQueryParameter(PARAMS_KEY_APP, sPackageName);
            urlBuilder.addQueryParameter(PARAMS_KEY_VERSION_NAME, sVersionName);
            urlBuilder.addQueryParameter(PARAMS_KEY_VERSION_NUM, sVersionNumber);
            urlBuilder.addQueryParameter(PARAMS_KEY_API_VERSION, API_VERSION);
            urlBuilder.addQueryParameter(PARAMS_KEY_COUNTRY, LocaleUtils.getSimCountryCode(AdsManager.getContext()));
            urlBuilder.addQueryParameter(PARAMS_KEY_LANGUAGE, LocaleUtils.getLanguage2());
            if (AdsManager.getAppAlias() != null) {
                urlBuilder.addQueryParameter(APP_ALIAS, AdsManager.getAppAlias());
            }
            builder.url(urlBuilder.build());
            newRequest = builder.build();
        }
        return chain.proceed(newRequest);
    }
}
