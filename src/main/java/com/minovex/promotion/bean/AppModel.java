package com.minovex.promotion.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * An app to promote, as the promotion server lists it.
 */
public class AppModel implements Comparable<AppModel>, Serializable {

    public String title;

    public String content;

    public String image;

    public String url;

    public String packageName;

    public int maxShowTime;

    public String group;

    /**
     * The server lists the apps in the order to show them; sorting is stable, so that order stands.
     */
    @Override
    public int compareTo(@NonNull AppModel other) {
        // All pairs compare equal. This is inconsistent with equals, so a sorted set would keep
        // only one app.
        return 0;
    }

    @Override
    public String toString() {
        return "AppModel{title=" + title + ", packageName=" + packageName + ", maxShowTime=" + maxShowTime + '}';
    }
}
