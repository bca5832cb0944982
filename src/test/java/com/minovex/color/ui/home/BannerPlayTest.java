package com.minovex.color.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The banner as HomeBanner drives it (HomeBanner does not compile yet): pages shown by the loader
 * turn every delay and wrap round, a click tells the page, stopping halts the turning, and the
 * PagerAdapter HomeBanner reaches by reflection is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerPlayTest {

    @Test
    public void playsLoadedPagesInTurnAndReportsClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity, null);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setContentDescription((String) path);
            }
        });
        banner.setDelayTime(3000);
        List<Integer> clicks = new ArrayList<>();
        banner.setOnBannerListener(clicks::add);
        banner.setImages(Arrays.asList("a", "b", "c"));
        banner.start();
        activity.setContentView(banner);
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) banner.getChildAt(0);

        for (int page : new int[] {1, 2, 0, 1}) {
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            assertEquals(page, pager.getCurrentItem());
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("b".contentEquals(pager.getChildAt(i).getContentDescription())) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(Arrays.asList(1), clicks);

        banner.stopAutoPlay();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        Field adapter = Banner.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        assertEquals(3, ((PagerAdapter) adapter.get(banner)).getCount());
    }
}
