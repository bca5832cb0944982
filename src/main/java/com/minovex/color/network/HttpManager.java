package com.minovex.color.network;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.minovex.color.App;
import com.minovex.color.util2.DateUtils2;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.LocaleUtils;

import d.A;
import d.B;
import d.F;
import d.I;
import d.a.f_2;
import d.q;
import d.x;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder of the HTTP client and the headers it adds to every request; the enum
 * constant gives one lazily built instance.
 */
public enum  HttpManager {

    INSTANCE;

    private final String mPackageName;
    private final String mVersionName;
    private final String mVersionNumber;
    private final String mTimezone;
    private final String mCountry;
    private final String mLanguage;
    private final String mFrameSize;

    private F mClient;
    private F mLongTimeClient;
    private final q mCookieJar;
    private B mInterceptor;
    /**
     * Captured once when the class loads, so the "today" header keeps that value until the process
     * restarts.
     */
    private static String today = DateUtils2.getToday();

    HttpManager() {
        mPackageName = App.getAppPackageName();
        mVersionName = App.getVersionName();
        mVersionNumber = String.valueOf(App.getVersionCode());
        mTimezone = TimeZone.getDefault().getID();
        mCountry = LocaleUtils.getCountry2();
        mLanguage = Locale.getDefault().getLanguage();
        // Screen size as width*height, read once at construction.
        mFrameSize = ScreenUtils.getScreenWidth(App.appContext) + "*" + ScreenUtils.getScreenHeight(App.appContext);
        // Cookies are kept in shared preferences, so they outlive the process and are shared by
        // every request through this client.
        mCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(App.appContext));
        initInterceptor();
    }

    private void initInterceptor() {
        // Adds the same identity headers to every outgoing request; values are fixed at
        // construction, so locale or timezone changes are not seen until restart.
        mInterceptor = chain -> {
            I originRequest = chain.o();
            I.a_2 newBuilder = originRequest.f();
            newBuilder.a("User-Agent", f_2.a() + " " + mPackageName + "/" + mVersionName);
            newBuilder.a("today", today);
            newBuilder.a("app", mPackageName);
            newBuilder.a("version", mVersionName);
            newBuilder.a("versionNum", mVersionNumber);
            newBuilder.a("platform", "android");
            newBuilder.a("country", mCountry);
            newBuilder.a("language", mLanguage);
            newBuilder.a("frameSize", mFrameSize);
            newBuilder.a("apiVersion", "1");
            newBuilder.a("timezone", mTimezone);
            return chain.a(newBuilder.a());
        };
    }


    public A.a_2 newRequestBuilder(String url) {
        return A.c(url).i();
    }

    public x.a_2 newHeadersBuilder() {
        return new x.a_2();
    }

    /**
     * Built on first use and then reused; the check is unsynchronized, so two threads calling at
     * once could each build a client.
     */
    public F getLongTimeClient() {
        if (mLongTimeClient == null) {
            F.a_2 newBuilder = new F.a_2();
            newBuilder.a(mInterceptor);
            // Timeouts of 15 seconds and then 30 and 30 seconds.
            newBuilder.a(15L, TimeUnit.SECONDS);
            newBuilder.b(30L, TimeUnit.SECONDS);
            newBuilder.c(30L, TimeUnit.SECONDS);
            newBuilder.a(mCookieJar);
            mLongTimeClient = newBuilder.a();
        }
        return mLongTimeClient;
    }

}
