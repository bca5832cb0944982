/*
 * Each test sets the "key_new_user_guide" preference and calls launch, which builds SplashActivity
 * and advances the main looper's clock 500 ms per round for up to ten seconds, stopping as soon as
 * the splash starts an activity. launch then checks the splash is finishing, destroys it and
 * returns the intent it started.
 */
package com.minovex.color.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The launcher routes a new user to the guide and a returning one to the main screen, once the
 * splash wait and its ad or promotion are over.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchGoesToTheGuide() throws Exception {
        // False means the guide has not been seen, so the next screen is FullActivity carrying
        // fragment_tag "guide".
        PrefsHelper.putBoolean("key_new_user_guide", false);
        Intent next = launch();
        assertEquals(FullActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guide", next.getStringExtra("fragment_tag"));
    }

    @Test
    public void laterLaunchesGoToMain() throws Exception {
        PrefsHelper.putBoolean("key_new_user_guide", true);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent launch() throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        long end = System.currentTimeMillis() + 10000;
        // peek leaves the intent in place so it can be taken at the end of launch.
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward, which lets the splash's delayed work run
            // without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
        return shadowOf(splash).getNextStartedActivity();
    }
}
