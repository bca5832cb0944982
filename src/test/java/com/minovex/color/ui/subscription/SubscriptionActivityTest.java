/*
 * Checks the subscription screen: a locked picture opens it, buying without a purchase set leaves
 * the user not VIP with the screen open, and closing it posts one
 * SubscriptionActivityFinishedEvent. The test class subscribes to EventBus in setUp to count those
 * events, and tearDown unsubscribes, clears the BillingClient test purchase and resets the
 * "last_record_is_vip" preference so VIP state does not carry into the next test. With a
 * subscription purchase set, the year button makes the user VIP, the locked picture downloads
 * instead of opening the screen, and the share view's remove-logo button hides itself.
 */
package com.minovex.color.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.minovex.color.ContentServerRule;
import com.minovex.color.content.ImageLauncher;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.message.SubscriptionActivityFinishedEvent;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.share.base.ColorImageShareView;
import com.minovex.library.base.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A locked picture opens the subscription screen; buying there through the billing stand-in ends
 * unpaid, and closing the screen tells the editor. A purchase the test sets unlocks the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so the count starts at zero every time.
     */
    private int finishedEvents;

    @Subscribe
    public void onSubscriptionActivityFinishedEvent(SubscriptionActivityFinishedEvent event) {
        finishedEvents++;
    }

    @Before
    public void setUp() {
        // Queued main-looper work runs before this test subscribes, so events it posts are not
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Null clears the subscription purchase set by a test.
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, null);
        PrefsHelper.putBoolean("last_record_is_vip", false);
    }

    @Test
    public void unpaidPurchaseKeepsTheScreenOpenAndTheUserNotVip() {
        ColorImage locked = JsonUtils.fromJson("{\"imageId\":\"locked1\",\"free\":false}", ColorImage.class);
        ImageLauncher.openImage(app, locked);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        // The screen records why it was opened; a locked picture opens it with "click_lock_image".
        assertEquals("click_lock_image", SubscriptionActivity.getSource());

        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class, started).setup();
        SubscriptionActivity activity = controller.get();
        // No purchase is set here, so the year plan click ends with the user still not VIP and the
        // screen still open.
        activity.findViewById(R.id.year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SubscriptionManager.getInstance().isVip());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Pressing back and destroying the screen posts exactly one finished event.
        assertEquals(1, finishedEvents);
        // Still locked: the picture opens the subscription screen again.
        ImageLauncher.openImage(app, locked);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPurchaseMakesTheUserVipUnlocksThePictureAndHidesTheWatermark() throws Exception {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The purchase is set after the screen is up and before its year button is clicked.
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, "year_subscription");
        activity.findViewById(R.id.year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(User.isVip());

        String id = "6f4a2e0d8b5c7d9e1f3a4b5c6d7e8f90";
        ColorImage image = JsonUtils.fromJson("{\"imageId\":\"" + id + "\",\"free\":false,\"png\":\"" + server.url
                + "/file/image/" + id + ".png\",\"region\":\"" + server.url + "/file/region/" + id + ".png\"}", ColorImage.class);
        // Earlier starts are cleared so the later null checks see only what openImage and the
        // share view start.
        shadowOf(app).clearNextStartedActivities();
        ImageLauncher.openImage(app, image);
        // As a VIP the locked picture is downloaded from the content server rather than opening
        // the subscription screen; the test waits until the download ends.
        ContentServerRule.await(() -> image.isDownloaded() && !image.isDownloading());
        assertNull(shadowOf(app).getNextStartedActivity());

        ColorImageShareView share = new ColorImageShareView(image);
        View root = share.createView(LayoutInflater.from(activity), new FrameLayout(activity), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        View removeLogo = root.findViewById(R.id.removeLogo);
        removeLogo.performClick();
        // For a VIP the click hides the button and starts no subscription screen.
        assertEquals(View.GONE, removeLogo.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
