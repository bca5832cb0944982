/*
 * Builds a Facebook home-list native ad by hand, without App starting the ads library, and checks
 * that showAds loads it, binds its title and places it in the given container once the main looper
 * has run.
 */
package com.minovex.color.ads.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the test starts what it needs itself
public class FacebookNativeHomeListTest {

    /** The home list's Facebook native ad loads through the stand-in, binds its text and goes into the container. */
    @Test
    public void loadedAdIsBoundIntoContainer() {
        Application app = RuntimeEnvironment.getApplication();
        FacebookNativeHomeList ad = new FacebookNativeHomeList();
        ad.placementKey = "homeAd1";
        ad.adUnitId = "homeAd1-fb";
        FrameLayout container = new FrameLayout(app);
        // showAds alone starts the load; its result arrives on the main looper, which idle then
        // drains before the checks.
        ad.showAds(app, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ad, container.getTag());
        assertEquals("Stand-in ad", ((TextView) container.findViewById(R.id.adTitleTv)).getText().toString());
    }
}
