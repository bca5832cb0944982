/*
 * Holds one process-wide HTTP setup. The constructor gathers app, device and locale details once
 * and wraps them in an interceptor that stamps the same headers on every outgoing request.
 * getLongTimeClient lazily builds one OkHttpClient with that interceptor, longer timeouts and a
 * cookie jar persisted to SharedPreferences. Callers get URL and form builders here and send
 * through that client.
 */
package com.minovex.color.network;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.minovex.color.App;
import com.minovex.color.util2.DateUtils2;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.LocaleUtils;

import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.Version;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * As a single-constant enum, INSTANCE is created once on first use, so the constructor runs once
 * and needs App's context and package info to be ready by then.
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

    private OkHttpClient mClient;
    private OkHttpClient mLongTimeClient;
    private final CookieJar mCookieJar;
    private Interceptor mInterceptor;
    /**
     * Static, so the date is read once when the class loads, and every request for the rest of the
     * process sends that same value.
     */
    private static String today = DateUtils2.getToday();

    HttpManager() {
        mPackageName = App.getAppPackageName();
        mVersionName = App.getVersionName();
        mVersionNumber = String.valueOf(App.getVersionCode());
        mTimezone = TimeZone.getDefault().getID();
        mCountry = LocaleUtils.getCountry2();
        mLanguage = Locale.getDefault().getLanguage();
        // Width and height joined by an asterisk, e.g. 1080*1920.
        mFrameSize = ScreenUtils.getScreenWidth(App.appContext) + "*" + ScreenUtils.getScreenHeight(App.appContext);
        // SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor writes them to
        // preferences, so cookies outlive a restart.
        mCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(App.appContext));
        initInterceptor();
    }

    private void initInterceptor() {
        mInterceptor = chain -> {
            Request originRequest = chain.request();
            Request.Builder newBuilder = originRequest.newBuilder();
            // header() replaces any same-named header the caller set, so these values win over
            // per-request ones.
            newBuilder.header("User-Agent", Version.userAgent() + " " + mPackageName + "/" + mVersionName);
            newBuilder.header("today", today);
            newBuilder.header("app", mPackageName);
            newBuilder.header("version", mVersionName);
            newBuilder.header("versionNum", mVersionNumber);
            newBuilder.header("platform", "android");
            newBuilder.header("country", mCountry);
            newBuilder.header("language", mLanguage);
            newBuilder.header("frameSize", mFrameSize);
            newBuilder.header("apiVersion", "1");
            newBuilder.header("timezone", mTimezone);
            return chain.proceed(newBuilder.build());
        };
    }


    /**
     * HttpUrl.get throws IllegalArgumentException on a malformed url.
     */
    public HttpUrl.Builder newRequestBuilder(String url) {
        return HttpUrl.get(url).newBuilder();
    }

    /**
     * Builds a form-encoded request body, not request headers.
     */
    public FormBody.Builder newHeadersBuilder() {
        return new FormBody.Builder();
    }

    /**
     * Built on the first call and reused afterwards, so all callers share one connection pool,
     * interceptor and cookie jar.
     */
    public OkHttpClient getLongTimeClient() {
        if (mLongTimeClient == null) {
            OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
            newBuilder.addInterceptor(mInterceptor);
            newBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            newBuilder.readTimeout(30L, TimeUnit.SECONDS);
            newBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            newBuilder.cookieJar(mCookieJar);
            mLongTimeClient = newBuilder.build();
        }
        return mLongTimeClient;
    }

}
