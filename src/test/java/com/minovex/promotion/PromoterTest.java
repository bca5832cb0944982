/*
 * Runs the app's splash flow under Robolectric against a local content server, to check the
 * promotion screen. The server starts before the application is created, and its URL is published
 * as a system property. The test waits until the Promoter holds a config, then sets an ad config
 * with no placements. It checks that the splash opens the promotion screen, which counts one
 * splash impression, and that closing the promotion clears the Promoter's callback and lets the
 * splash move on to MainActivity.
 */
package com.minovex.promotion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;

import com.minovex.color.download.PrefsHelper;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.welcome.SplashActivity;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.config.JAdConfig;
import com.minovex.library.base.JsonUtils;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.view.PromotionSplashActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PromoterTest {

    /**
     * Holds the server's address so the same server can be stopped once the class is done.
     */
    private static String url;

    /** Runs before Robolectric creates App, whose ad manager starts the Promoter's fetch. */
    @BeforeClass
    public static void startServer() throws Exception {
        url = ContentServer.start(0);
        System.setProperty("content.server.url", url);
    }

    @AfterClass
    public static void stopServer() {
        // Cleared here so later test classes don't inherit this address.
        System.clearProperty("content.server.url");
        ContentServer.stop(url);
    }

    /** With no splash ad, the splash shows the fetched promotion; closing it goes on to the app. */
    @Test
    public void splashShowsPromotionThenGoesOn() throws Exception {
        PrefsHelper.putBoolean("key_new_user_guide", true);
        Promoter promoter = Promoter.getInstance();
        // Polls up to 500 times at 20 ms each, about ten seconds, and stops once the Promoter
        // holds a config. Each pass idles the main looper so callbacks posted there can run.
        for (int i = 0; i < 500 && promoter.config == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // With an empty placements list, the splash has no ad to show, so it shows the promotion
        // instead.
        AdsConfig.init(JsonUtils.fromJson("{\"globalAdsConfig\": {}, \"placementAdsConfig\": []}", JAdConfig.class)); // no splash ad unit
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock ahead 3.5 s so the splash's delayed tasks up to that time
        // run and it starts its next activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));

        // getNextStartedActivity removes the intent it returns, so the later call below gets the
        // activity started after this one.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(PromotionSplashActivity.class.getName(), intent.getComponent().getClassName());
        // The promoted app travels in the intent as a serialized AppModel under "app_model"; the
        // expected package comes from the server's content.
        AppModel shown = (AppModel) intent.getSerializableExtra("app_model");
        assertEquals("org.example.puzzles", shown.packageName);
        PromotionSplashActivity promotion = Robolectric.buildActivity(PromotionSplashActivity.class, intent).setup().get();
        // Building the promotion screen alone records one impression for the "splash" placement
        // with this app's URL and image.
        assertEquals(1, promoter.getCounter().getCount("splash", shown.url, shown.image));

        // A single click must finish the promotion, drop the Promoter's callback, and make the
        // splash start MainActivity and finish itself.
        promotion.findViewById(R.id.promoteClose).performClick();
        assertTrue(promotion.isFinishing());
        assertNull(promoter.getPromoteCallback());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
