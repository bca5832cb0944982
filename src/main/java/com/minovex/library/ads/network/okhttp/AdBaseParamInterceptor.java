package com.minovex.library.ads.network.okhttp;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.AppInfo;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.LocaleUtils;

import d.A;
import d.B;
import d.I;
import d.M;
import d.a.f_2;

import java.io.IOException;

/**
 * Adds shared app, locale and version fields as headers on every request, and also as query
 * parameters on GET requests.
 */
public final class AdBaseParamInterceptor implements B {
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
     * These are read once when the class loads, so "today" stays at the load date for the rest of
     * the process even after midnight.
     */
    private static String sToday = DateUtils2.getTodayDate();
    private static String sPackageName = AppInfo.getPackageName2();
    private static String sVersionName = AppInfo.getVersionName();
    private static String sVersionNumber = String.valueOf(AppInfo.getVersionCode());

    @Override
    public M intercept(B.a_2 chain) throws IOException {
        I request = chain.o();

        I.a_2 builder = request.f();

        // User-Agent ends with the package name and version name
        builder.a(PARAMS_KEY_USER_AGENT, f_2.a() + " " + sPackageName + "/"
                + sVersionName);

        builder.a(PARAMS_KEY_TODAY, sToday);
        builder.a(PARAMS_KEY_APP, sPackageName);
        builder.a(PARAMS_KEY_VERSION_NAME, sVersionName);
        builder.a(PARAMS_KEY_VERSION_NUM, sVersionNumber);
        // Country comes from the SIM when available, otherwise from the default locale.
        builder.a(PARAMS_KEY_COUNTRY, LocaleUtils.getSimCountryCode(AdsManager.getContext()));
        builder.a(PARAMS_KEY_LANGUAGE, LocaleUtils.getLanguage2());
        builder.a(PARAMS_KEY_API_VERSION, API_VERSION);
        builder.a(PARAMS_KEY_PLATFORM, "Android");
        if (AdsManager.getAppAlias() != null) {
            builder.a(APP_ALIAS, AdsManager.getAppAlias());
        }
        // The app hook runs after the built-in headers, so anything it sets is applied on top of
        // them.
        AdsManager.updateRequestBuilder(builder);
        I newRequest = builder.a();

        // For GET requests the same fields also go into the URL; the platform field is sent only
        // as a header.
        if (METHOD_GET.equals(request.e())) {
            A.a_2 urlBuilder = request.g().i();
            urlBuilder.b(PARAMS_KEY_TODAY, sToday);
            urlBuilder.b(PARAMS_KEY_APP, sPackageName);
            urlBuilder.b(PARAMS_KEY_VERSION_NAME, sVersionName);
            urlBuilder.b(PARAMS_KEY_VERSION_NUM, sVersionNumber);
            urlBuilder.b(PARAMS_KEY_API_VERSION, API_VERSION);
            urlBuilder.b(PARAMS_KEY_COUNTRY, LocaleUtils.getSimCountryCode(AdsManager.getContext()));
            urlBuilder.b(PARAMS_KEY_LANGUAGE, LocaleUtils.getLanguage2());
            if (AdsManager.getAppAlias() != null) {
                urlBuilder.b(APP_ALIAS, AdsManager.getAppAlias());
            }
            // Setting the URL on the same builder keeps the headers added above, so the request is
            // rebuilt with both.
            builder.a(urlBuilder.a());
            newRequest = builder.a();
        }
        return chain.a(newRequest);
    }
}
