/*
 * Persists the fetched Config as JSON in the Promoter's shared preferences and reads it back.
 * saveConfig skips an identical config by comparing an MD5 of the JSON. For a new config it clears
 * the show counters, stores the JSON and hash together, starts background downloads of splash and
 * placement images, and then sends a local "NewConfig" broadcast.
 */
package com.minovex.promotion.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.minovex.promotion.LocalBroadcaster;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.PromotionUtils;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.bean.PlacementItem;

import c.h.a.a_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConfigStore {

    @Nullable
    public static Config getConfig() {
        // The empty default makes the check below true, so null is returned until a config has
        // been stored.
        String json = Promoter.getInstance().getPrefs().getString("config","");
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        return Promoter.getInstance().getGson().fromJson(json,Config.class);
    }

    public static void saveConfig(@NonNull Config config) {
        String json = Promoter.getInstance().getGson().toJson(config);
        String md5 = getSavedMd5() , newMd5 = PromotionUtils.md5(json);
        // An unchanged config returns before the counter is cleared, so show counts survive
        // repeated fetches of the same data.
        if(newMd5.equals(md5)) {
            a_2.b("Promoter","Same Config ,not save !");
            return;
        }
        // Clearing before storing means counts kept for the previous app list never carry over to
        // the new one.
        Promoter.getInstance().getCounter().clear();
        storeConfig(json, newMd5);
        ArrayList<PlacementItem> models = config.placementItems;
        // The config is already stored at this point; an empty list or a missing context only
        // skips preloading and the broadcast.
        if(models == null || models.size() == 0) {
            a_2.b("Promoter","placementItems is null or empty !");
            return;
        }
        Context context = Promoter.getInstance().getContext();
        if(context == null) {
            a_2.a("Context is null ! Skip !");
            return;
        }
        Set<String> splashImages = getSplashImages(models);
        Set<String> placementImages = getImagesForPlacements(models);
        // Each image gets its own thread, and the broadcast below is sent without waiting for any
        // download to finish.
        preloadImages(context , splashImages);
        preloadImages(context , placementImages);
        Intent intent = new Intent();
        intent.setAction("NewConfig");
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Collects image addresses only from the first item whose placement is "splash". A null app
     * list on that item ends the search with nothing added.
     */
    private static Set<String> getSplashImages(ArrayList<PlacementItem> models) {
        Set<String> strings = new HashSet<>();
        for(int i = 0 ; i < models.size() ; i++) {
            PlacementItem placementItem = models.get(i);
            if(!"splash".equals(placementItem.placement)) {
                continue;
            }
            if(placementItem.appModels == null) {
                break;
            }
            for(AppModel model : placementItem.appModels) {
                strings.add(model.image);
            }
            break;
        }
        return strings;
    }

    /**
     * Works like getSplashImages, but matches against the placements registered with the Promoter
     * and stops after the first matching item. At most one placement's images are collected.
     */
    private static Set<String> getImagesForPlacements(ArrayList<PlacementItem> models) {
        Set<String> strings = new HashSet<>();
        ArrayList<String> modules = Promoter.getInstance().getPlacements();
        if(modules == null || modules.size() == 0) {
            return strings;
        }
        for(int i = 0 ; i < models.size() ; i++) {
            PlacementItem placementItem = models.get(i);
            if(!modules.contains(placementItem.placement)) {
                continue;
            }
            if(placementItem.appModels == null) {
                break;
            }
            for(AppModel model : placementItem.appModels) {
                strings.add(model.image);
            }
            break;
        }
        return strings;
    }

    private static String getSavedMd5() {
        return Promoter.getInstance().getPrefs().getString("md5","");
    }

    private static void storeConfig(String json, String md5) {
        SharedPreferences.Editor editor = Promoter.getInstance().getPrefs().edit();
        editor.putString("config", json);
        editor.putString("md5", md5);
        editor.apply();
        a_2.b("Promoter","saveConfig md5 = " + md5);
    }

    private static void preloadImages(Context context , Set<String> sets) {
        for (String s : sets) {
            // Null and empty addresses are skipped; the sets have already removed duplicates.
            if(s == null || s.length() == 0) {
                continue;
            }
            ImagePreloader preloader = new ImagePreloader(context , s);
            preloader.start();
        }
    }

}
