/*
 * One home banner. Its url holds a scheme string that selects the click action, figure is its
 * image, and parameters holds extra values such as a category id.
 */
package com.minovex.color.model.home;

import com.minovex.color.model.user.User;

import java.util.Map;

public class BannerItem {
    public static final String TYPE_CATEGORY = "colorcolor://category";
    public static final String TYPE_COURSE = "colorcolor://course";
    public static final String TYPE_PURCHASE = "colorcolor://purchase";

    private String url;

    private String figure;

    private Map<String, String> parameters;

    private String trackingId;

    /**
     * Category and course banners are shown, and purchase banners are shown only to users who are
     * not VIP. Any other url value hides the banner.
     */
    public boolean canShow() {
        switch (url) {
            case BannerItem.TYPE_CATEGORY:
                return true;
            case BannerItem.TYPE_COURSE:
                return true;
            case BannerItem.TYPE_PURCHASE:
                return !User.isVip();
        }
        return false;
    }

    public String getFigure() {
        return figure;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getUrl() {
        return url;
    }
}
