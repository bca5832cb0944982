/*
 * Shows a native interstitial in a plain container and counts the clicks and closes its listener
 * receives.
 */
package com.minovex.library.ads.bean.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the test starts what it needs itself
public class FbNativeInterTest {
    /**
     * The listener set below counts into these fields, and both start at 0 for each test instance.
     */
    private int clicks;
    private int closes;

    /** The native interstitial's OK button is the ad's click, and cancel closes it once, countdown included. */
    @Test
    public void okClicksTheAdAndCancelClosesItOnce() {
        Application app = RuntimeEnvironment.getApplication();
        FbNativeInter ad = new FbNativeInter();
        ad.adUnitId = "inter-fb";
        ad.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdClicked(AbsAd ad) {
                clicks++;
            }

            @Override
            public void onAdClosed(AbsAd ad) {
                closes++;
            }
        });
        FrameLayout container = new FrameLayout(app);
        // Idling runs the posted main-thread work, so the ad's buttons are in the container before
        // they are clicked.
        ad.showAds(app, container);
        shadowOf(Looper.getMainLooper()).idle();

        container.findViewById(R.id.btn_yes).performClick();
        assertEquals(1, clicks);
        container.findViewById(R.id.btn_no).performClick();
        // Advancing 4 s of looper time lets delayed work, such as a countdown, fire before the
        // close count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, closes);
    }
}
