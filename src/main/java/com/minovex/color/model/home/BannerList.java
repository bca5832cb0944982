/*
 * Holds the home banners and acts on them. adjustBannerList drops the entries canShow rejects, and
 * getImageList maps the entries to their figures in the same order. performClick runs the action
 * for a tapped index and logs it. Image positions and click indices both refer to bannerList, so
 * they match only when both are read from the same filtered list.
 */
package com.minovex.color.model.home;

import android.content.Context;

import com.minovex.color.message.OpenCourseEvent;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.message.StringHolder;
import com.minovex.color.ui.subscription.SubscriptionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BannerList {

    private List<BannerItem> bannerList;

    /**
     * Builds a new list rather than removing entries in place, so the list being iterated is never
     * modified.
     */
    public void adjustBannerList() {
        List<BannerItem> list = new ArrayList<>();
        for (BannerItem bannerItem : this.bannerList) {
            if (bannerItem.canShow()) {
                list.add(bannerItem);
            }
        }
        bannerList = list;
    }

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        for (BannerItem bannerItem : bannerList) {
            list.add(bannerItem.getFigure());
        }
        return list;
    }

    public void performClick(Context context, int index) {
        BannerItem bannerItem = bannerList.get(index);
        String type = bannerItem.getUrl();
        switch (bannerItem.getUrl()) {
            case BannerItem.TYPE_PURCHASE:
                SubscriptionActivity.startFromImage(context, null, "click_home_banner");
                break;
            case BannerItem.TYPE_CATEGORY:
                Map<String, String> parameters = bannerItem.getParameters();
                String categoryId = parameters.get("categoryId");
                type += categoryId;
                // Category and course clicks are delivered as events on the default EventBus,
                // while a purchase click opens the subscription screen directly.
                EventBus.getDefault().post(new StringHolder(categoryId));
                break;
            case BannerItem.TYPE_COURSE:
                EventBus.getDefault().post(new OpenCourseEvent());
                break;
        }

        // Logged for every click, including urls that match no case; those are logged with the
        // plain url as the type.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.HOME_BANNER_CLICK, AnalyzeEventManager.KEY_TYPE, type);

    }

}
