package com.minovex.color.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.message.SubscriptionActivityFinishedEvent;
import com.minovex.library.base.AppContext;
import com.minovex.purchase.PurchaseService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * A locked picture opens the subscription screen; buying there through the billing stand-in ends
 * unpaid, and closing the screen tells the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int finishedEvents;

    @Subscribe
    public void onSubscriptionActivityFinishedEvent(SubscriptionActivityFinishedEvent event) {
        finishedEvents++;
    }

    @Before
    public void setUp() {
        AppContext.setApplication(app);
        PurchaseService.getInstance().init(app, SubscriptionManager.getInstance());
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, null);
        PrefsHelper.putBoolean("last_record_is_vip", false);
    }

    @Test
    public void unpaidPurchaseKeepsTheScreenOpenAndTheUserNotVip() {
        SubscriptionActivity.startFromImage(app, null, "click_lock_image");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("click_lock_image", SubscriptionActivity.getSource());

        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class, started).setup();
        SubscriptionActivity activity = controller.get();
        activity.findViewById(R.id.year).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SubscriptionManager.getInstance().isVip());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(1, finishedEvents);
    }
}
