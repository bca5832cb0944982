/*
 * Places a HomeBanner built from three JSON banners into a bare Activity, then advances the main
 * looper's clock three seconds at a time and checks the pager's page after each step. Next the
 * test registers itself on the default EventBus, clicks the page view at the pager's scroll
 * position, and records the StringHolder values posted back. Finally it swaps the banner out of
 * the content view and shows that six more seconds leave the page where it was.
 */
package com.minovex.color.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.message.StringHolder;
import com.minovex.color.model.home.BannerList;
import com.minovex.library.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen's banner: its pages turn every three seconds and wrap round while it is on
 * screen, a click on a category banner asks for that category, and off screen it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerPlayTest {
    /**
     * Filled by onCategory only while this test is registered on the EventBus.
     */
    private final List<String> categories = new ArrayList<>();

    @Subscribe
    public void onCategory(StringHolder holder) {
        categories.add(holder.value);
    }

    @Test
    public void playsThePagesInTurnAndOpensTheClickedCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBanner homeBanner = new HomeBanner(activity);
        // The banners at index 0 and 2 are category banners with ids patterns and geometry, and
        // index 1 is a course banner without parameters.
        homeBanner.setBannerList(JsonUtils.fromJson("{\"bannerList\":[{\"url\":\"colorcolor://category\",\"figure\":\"a.png\","
                + "\"parameters\":{\"categoryId\":\"patterns\"}},{\"url\":\"colorcolor://course\",\"figure\":\"b.png\"},"
                + "{\"url\":\"colorcolor://category\",\"figure\":\"c.png\",\"parameters\":{\"categoryId\":\"geometry\"}}]}", BannerList.class));
        activity.setContentView(homeBanner);
        // Idling once lets the attached banner post its first timed step before the clock is
        // advanced.
        ShadowLooper.idleMainLooper();
        ViewPager pager = findPager(homeBanner);
        // Each 3000 ms step turns one page: from 0 to 1, then 2, then wrapping back to 0.
        for (int page : new int[] {1, 2, 0}) {
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            assertEquals(page, pager.getCurrentItem());
        }

        EventBus.getDefault().register(this);
        try {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The child whose left edge equals the scroll offset is the page on screen. After
                // the wrap that is page 0, the patterns category, hence "[patterns]".
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(i).performClick();
                }
            }
        } finally {
            // Unregistering in finally keeps this instance off the shared default bus even if a
            // click throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[patterns]", categories.toString());

        // Swapping in a plain view takes the banner off screen, so two full intervals must leave
        // the current item at 0.
        activity.setContentView(new View(activity));
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Depth-first search that returns the first ViewPager in the view tree, or null when there is
     * none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
