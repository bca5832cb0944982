/*
 * Checks how swatches share a picked colour in Robolectric. Two swatches sit in a shown
 * LinearLayout and a third is never attached, and after one click the shadows' invalidation flags
 * show which swatches reacted.
 */
package com.minovex.color.common.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorItemViewTest {

    /** A tapped swatch posts its colour; every attached swatch gets the event and redraws, a detached one does not. */
    @Test
    public void pickedColourReachesTheAttachedSwatches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout palette = new LinearLayout(activity);
        ColorItemView red = new ColorItemView(activity);
        ColorItemView blue = new ColorItemView(activity);
        ColorItemView detached = new ColorItemView(activity);
        // Each attached swatch gets a single colour; the detached one is left without data since
        // it must not react anyway.
        red.setColorData(false, new int[] {0xFFFF0000}, 1);
        blue.setColorData(false, new int[] {0xFF0000FF}, 1);
        palette.addView(red);
        palette.addView(blue);
        activity.setContentView(palette);
        // Idling runs the first layout and draw, which invalidate every view. The flags are
        // cleared only after that, so only invalidations caused by the click count.
        ShadowLooper.idleMainLooper();
        shadowOf(blue).clearWasInvalidated();
        shadowOf(detached).clearWasInvalidated();

        // performClick runs the click handler at once. Idling afterwards delivers anything it
        // posted to the main looper before the flags are read.
        red.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(blue).wasInvalidated());
        // A swatch outside any window must stay untouched, so reaching a swatch depends on its
        // being attached.
        assertFalse(shadowOf(detached).wasInvalidated());
    }
}
