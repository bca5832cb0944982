/*
 * These are the app's answers to the ads library's InitConfig questions. They cover the positions
 * it may fill, the splash position, positions exempt from the show interval, the VIP flag, and
 * which ad object to build for each unit config. newAdObject builds the app's own native classes
 * for admob and fb units, keyed by adUnitType. It builds a never-ready placeholder for unity units
 * and hands every other unit to the library's getNewObject.
 */
package com.minovex.color.ads;

import com.minovex.color.ads.admob.AdmobNativeEditBanner;
import com.minovex.color.ads.admob.AdmobNativeGalleryDetails;
import com.minovex.color.ads.admob.AdmobNativeGalleryList;
import com.minovex.color.ads.admob.AdmobNativeHomeList;
import com.minovex.color.ads.admob.AdmobNativeHomeListTall;
import com.minovex.color.ads.facebook.FacebookNativeEditBanner;
import com.minovex.color.ads.facebook.FacebookNativeGalleryDetails;
import com.minovex.color.ads.facebook.FacebookNativeGalleryList;
import com.minovex.color.ads.facebook.FacebookNativeHomeList;
import com.minovex.color.ads.facebook.FacebookNativePageGrid;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.library.ads.InitConfig;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.config.JAdUnitConfig;

/**
 * The app's settings for the ads library: its ad positions, its own native ad views (by the
 * config's adUnitType) and the VIP state, under which no ads are shown.
 */
public class AdConfig extends InitConfig {

    @Override
    public boolean isRelease() {
        // This always reports a release setup to the library, whatever the build type.
        return true;
    }

    @Override
    public String[] getAdSupposePosition() {
        // A new array is built on each call, so a caller that changes it affects no other caller.
        return new String[]{"splash", "beforeDraw", "afterDraw", "pagesSwitch", "editBanner", "courseGuide",
                "galleryList1", "galleryList2", "galleryList3", "galleryDetails", "homeAd1", "homeAd2",
                "pagesGridList1", "dailyFreeVideo"};
    }

    @Override
    public String getPositionSplashAd() {
        return "splash";
    }

    @Override
    public String[] getWhiteListWithoutShowInterval() {
        // An empty array means no position is exempt from the show interval.
        return new String[0];
    }

    @Override
    public boolean isHasSubscription() {
        // The VIP state is read on each call rather than cached, so a purchase counts at once.
        return SubscriptionManager.getInstance().isVip();
    }

    @Override
    public AbsAd newAdObject(JAdUnitConfig ju) {
        if ("unity".equals(ju.adUnitPlatform)) {
            // Unity videos are played by RewardAdManager; the placement only carries the unit id.
            return new AbsAd() {
                @Override
                public boolean isReady() {
                    return false;
                }
            };
        }
        // Platform strings must match exactly.
        boolean admob = "admob".equals(ju.adUnitPlatform);
        boolean fb = "fb".equals(ju.adUnitPlatform);
        // A null or unknown adUnitType skips the switch and falls through to getNewObject.
        if ((admob || fb) && ju.adUnitType != null) {
            switch (ju.adUnitType) {
                case "nativeHomeList":
                    return admob ? new AdmobNativeHomeList() : new FacebookNativeHomeList();
                case "nativeGridList":
                    // This type maps to different classes per platform: the tall home list for
                    // AdMob and the page grid for Facebook.
                    return admob ? new AdmobNativeHomeListTall() : new FacebookNativePageGrid();
                case "nativeGalleryList":
                    return admob ? new AdmobNativeGalleryList() : new FacebookNativeGalleryList();
                case "nativeGalleryDetails":
                    return admob ? new AdmobNativeGalleryDetails() : new FacebookNativeGalleryDetails();
                case "nativeEditBanner":
                    return admob ? new AdmobNativeEditBanner() : new FacebookNativeEditBanner();
            }
        }
        // Everything else goes to the library default, e.g. platform "admob" with a type not in
        // the switch.
        return getNewObject(ju);
    }
}
