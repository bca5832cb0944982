/*
 * Looks up the apps configured for a placement and chooses which one to show. Installed apps are
 * removed and the rest are sorted by AppModel's own ordering, directly in the Config's list, so
 * later lookups on the same Config see the trimmed list. pickAppModel then uses the Promoter's
 * show counter to enforce each app's maxShowTime.
 */
package com.minovex.promotion.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.minovex.promotion.PlacementCounter;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.PromotionUtils;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.bean.PlacementItem;

import c.h.a.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PlacementHelper {

    @Nullable
    public static ArrayList<AppModel> getAppModels(@NonNull Config config , String placement) {
        PlacementItem item = config.get(placement);
        if(item == null) {
            return null;
        }
        return item.appModels;
    }

    @Nullable
    public static ArrayList<AppModel> getFilteredAppModels(Context context, @NonNull Config config , String placement) {
        PlacementItem item = config.get(placement);
        if(item == null) {
            return null;
        }
        ArrayList<AppModel> appModels = item.appModels;
        if(appModels == null || appModels.size() == 0) {
            return null;
        }
        // Mutates item.appModels in place, so the result can be an empty list when every app is
        // already installed.
        removeInstalled(context , appModels);
        return appModels;
    }

    @Nullable
    public static AppModel pickAppModel(Context context ,@NonNull Config config , String placement) {
        PlacementItem item = config.get(placement);
        if(item == null) {
            return null;
        }
        ArrayList<AppModel> appModels = item.appModels;
        if(appModels == null || appModels.size() == 0) {
            return null;
        }
        // Returns null when the placement is unknown, has no apps, or all of its apps are
        // installed.
        return pickAvailable(context , placement , appModels);
    }

    @Nullable
    private static ArrayList<AppModel> removeInstalled(Context context , ArrayList<AppModel> appModels) {
        Iterator<AppModel> iterator = appModels.iterator();
        for( ;iterator.hasNext(); ) {
            AppModel appModel = iterator.next();
            if(PromotionUtils.isAppInstalled(context , appModel.packageName)) {
                iterator.remove();
                a_2.b("Promoter","Already install , Skip ! Package = " + appModel.packageName);
            }
        }
        Collections.sort(appModels);
        return appModels;
    }

    @Nullable
    private static AppModel pickAvailable(Context context,String placement, ArrayList<AppModel> appModels) {
        Iterator<AppModel> iterator = appModels.iterator();
        for( ;iterator.hasNext(); ) {
            AppModel appModel = iterator.next();
            if(PromotionUtils.isAppInstalled(context , appModel.packageName)) {
                iterator.remove();
                a_2.b("Promoter","Already install , Skip ! Package = " + appModel.packageName);
            }
        }
        // After sorting, the first app whose count for this placement, url and image is below its
        // maxShowTime is chosen.
        Collections.sort(appModels);
        PlacementCounter counter = Promoter.getInstance().getCounter();
        for(AppModel model : appModels) {
            int showCount = counter.getCount(placement, model.url, model.image);
            if(showCount < model.maxShowTime) {
                return model;
            }
        }
        // Example: with two apps, each with maxShowTime 2 and a count of 2, neither qualifies. The
        // placement's counts are reset and the first sorted app is returned.
        if(appModels.size() == 0) {
            return null;
        } else {
            // Every app reached its show limit: start counting again and show the first one
            counter.resetPlacement(placement);
            return appModels.get(0);
        }
    }
}
