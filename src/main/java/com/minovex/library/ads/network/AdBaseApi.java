/*
 * Wraps a Retrofit instance built on OkHttp, with Gson conversion and RxJava call adapters,
 * choosing the release or debug base URL. createApi caches one generated service per interface
 * class, so repeated calls return the same object. The Builder collects the URLs, timeouts in
 * seconds and two interceptors. Only build() creates an AdBaseApi, and its constructor reads every
 * Builder field once.
 */
package com.minovex.library.ads.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Base api
 */

public class AdBaseApi {

    private Retrofit mRetrofit;

    private HashMap<Class, Object> mCacheApi;

    <T> T createApi(Class<T> service) {
        // Returns the cached service when one exists. Otherwise Retrofit generates one for the
        // interface and it is stored under that class.
        T t = (T) mCacheApi.get(service);
        if (t == null) {
            t = mRetrofit.create(service);
            mCacheApi.put(service, t);
        }
        return t;
    }

    private AdBaseApi(Builder builder) {

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.retryOnConnectionFailure(true);
        httpBuilder.connectTimeout(builder.connectionTimeOut, TimeUnit.SECONDS);
        httpBuilder.readTimeout(builder.readTimeOut, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(builder.writeTimeOut, TimeUnit.SECONDS);

        // The base-parameter interceptor is added first, so the logging interceptor added after it
        // sees the request with those changes applied.
        httpBuilder.addInterceptor(builder.baseParamInterceptor);
        if (!builder.isRelease) {
            httpBuilder.addInterceptor(builder.httpLogInterceptor);
        }

        OkHttpClient okHttpClient = httpBuilder.build();

        Gson gson = new GsonBuilder().create();

        // Retrofit's baseUrl throws if the chosen string is null or not a valid URL.
        String baseUrl = builder.isRelease ? builder.baseReleaseUrl : builder.baseDebugUrl;

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        mRetrofit = retrofitBuilder.build();
        mCacheApi = new HashMap<>();
    }

    /**
     * The setters are package-private, so only classes in this package can configure an AdBaseApi,
     * while build() stays public.
     */
    public static class Builder {

        String baseDebugUrl;

        String baseReleaseUrl;

        long connectionTimeOut;

        long readTimeOut;

        long writeTimeOut;

        private static final int DEFAULT_TIME_OUT = 15;

        /**
         * Defaults to debug, so the debug URL and the logging interceptor are used unless
         * setRelease(true) is called.
         */
        private boolean isRelease = false;

        Interceptor httpLogInterceptor;

        Interceptor baseParamInterceptor;

        /**
         * All three timeouts default to 15 seconds; the AdBaseApi constructor applies them as
         * seconds.
         */
        public Builder() {
            readTimeOut = DEFAULT_TIME_OUT;
            writeTimeOut = DEFAULT_TIME_OUT;
            connectionTimeOut = DEFAULT_TIME_OUT;
        }

        Builder setBaseDebugUrl(String baseUrl) {
            this.baseDebugUrl = baseUrl;
            return this;
        }

        Builder setRelease(boolean isRelease) {
            this.isRelease = isRelease;
            return this;
        }

        Builder setBaseReleaseUrl(String baseUrl) {
            this.baseReleaseUrl = baseUrl;
            return this;
        }

        Builder setReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        Builder setWriteTimeOut(long writeTimeOutout) {
            this.writeTimeOut = writeTimeOutout;
            return this;
        }

        Builder setConnectionTimeOut(long connectionTimeOut) {
            this.connectionTimeOut = connectionTimeOut;
            return this;
        }

        /**
         * interceptor logging from okhttp
         */
        Builder setHttpLogInterceptor(Interceptor httpLogInterceptor) {
            this.httpLogInterceptor = httpLogInterceptor;
            return this;
        }

        Builder setBaseParamInterceptor(Interceptor baseParamInterceptor) {
            this.baseParamInterceptor = baseParamInterceptor;
            return this;
        }

        /**
         * Each call creates a new AdBaseApi with its own OkHttp client and its own empty service
         * cache.
         */
        public AdBaseApi build() {
            return new AdBaseApi(this);
        }
    }
}
