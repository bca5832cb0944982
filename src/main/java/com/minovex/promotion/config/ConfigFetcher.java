/*
 * Fetches the promotion placement list from a remote server and delivers it as a Config to a
 * ConfigListener on the main thread. fetchConfig builds a GET request with device and app headers
 * and enqueues it with ConfigRequestCallback. That callback hands the body to the shared
 * main-looper handler, where ResponseNotifier calls parseResponse and then handleResponse. The
 * single shared instance owns the HTTP client, the Gson used for parsing and that handler, so
 * every request reuses them.
 */
package com.minovex.promotion.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minovex.promotion.PromotionUtils;
import com.minovex.promotion.bean.CommonResponse;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.bean.PlacementItem;
import com.minovex.promotion.bean.Status;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ConfigFetcher {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one client, Gson and handler.
     */
    private static ConfigFetcher instance = new ConfigFetcher();
    private OkHttpClient client;
    private Gson gson;
    /**
     * Package-visible so ConfigRequestCallback can post to it; because it is bound to the main
     * looper, listener methods run on the UI thread rather than on an OkHttp worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private ConfigFetcher() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        client = builder.build();
        gson = new Gson();
    }

    public static ConfigFetcher getInstance() {
        return instance;
    }

    public interface ConfigListener {
        void onSuccess(@NonNull Config config);

        void onError(Throwable throwable);
    }

    /**
     * Returns at once, and the result arrives later through the listener. A null host for the
     * chosen mode falls back to the content.server.url system property and then to a built-in
     * address, and the fixed path is appended to whichever host is used.
     */
    public void fetchConfig(Context context ,
                            @NonNull String app, String version , int versionCode,
                            boolean isProduct,
                            String releaseHost, String testHost,
                            @NonNull ConfigListener listener) {
        // Taken from the locale of the app's resources; for example, French in Canada sends
        // language "fr" and country "CA".
        String country = context.getResources().getConfiguration().locale.getCountry();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        StringBuilder urlBuilder = new StringBuilder();
        if(isProduct) {
            if(releaseHost == null) {
                releaseHost = System.getProperty("content.server.url", "http://api.promoserver.example");
            }
            urlBuilder.append(releaseHost);
        } else {
            if(testHost == null) {
                testHost = System.getProperty("content.server.url", "http://test-api.promoserver.example");
            }
            urlBuilder.append(testHost);
        }
        urlBuilder.append("/matrix/promotion/getPromotionList");

        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.toString());
        builder.header("app", app);
        builder.header("country",country);
        builder.header("language",language);
        builder.header("version",version);
        builder.header("versionNum",String.valueOf(versionCode));
        builder.header("today", PromotionUtils.getToday());
        builder.header("platform", "android");
        builder.header("apiVersion", "1");
        Request request = builder.build();
        Call f = client.newCall(request);
        ConfigRequestCallback callback = new ConfigRequestCallback(this , listener);
        f.enqueue(callback);
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Makes exactly one listener call. It calls onError for a null response, a null status or a
     * non-zero status code, passing the server message in the last case; otherwise it calls
     * onSuccess. Null or empty data becomes an empty list, so a delivered Config never has null
     * placementItems.
     */
    final void handleResponse(CommonResponse<ArrayList<PlacementItem>> commonResponse ,
                        @NonNull ConfigListener listener) {
        Config config = new Config();
        if(commonResponse == null) {
            listener.onError(new Throwable("Config is null !"));
            return;
        }

        Status status = commonResponse.getStatus();
        if(status == null) {
            listener.onError(new Throwable("status is null !"));
            return;
        }

        if(status.getCode() != 0) {
            listener.onError(new Throwable(status.getMessage()));
            return;
        }

        ArrayList<PlacementItem> models = commonResponse.getData();
        if(models == null || models.size() == 0) {
            config.placementItems = new ArrayList<>();
            listener.onSuccess(config);
        } else {
            config.placementItems = models;
            listener.onSuccess(config);
        }
    }

    @Nullable
    final CommonResponse<ArrayList<PlacementItem>> parseResponse(String result) {
        CommonResponse<ArrayList<PlacementItem>> commonResponse
                = new CommonResponse<>();
        if(TextUtils.isEmpty(result)) {
            return null;
        }

        JsonParser parser = new JsonParser();
        try {
            JsonObject object = parser.parse(result).getAsJsonObject();
            JsonElement ele;

            ele = object.get("status");
            if(ele == null) {
                return null;
            }

            Status status = gson.fromJson(ele , Status.class);

            // The subclass keeps the generic element type that erasure would otherwise drop, so
            // Gson builds PlacementItem objects rather than maps.
            Type t = new PlacementListType(this).getType();
            ele = object.get("data");
            if(ele == null) {
                return null;
            }
            ele = ele.getAsJsonObject().get("promotionList");
            ArrayList<PlacementItem> items = gson.fromJson(ele, t);
            commonResponse.setStatus(status);
            commonResponse.setData(items);
            return commonResponse;
        } catch (Exception e) {
            return null;
        }
    }

}
