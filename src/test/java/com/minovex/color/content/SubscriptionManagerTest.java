/*
 * Drives SubscriptionManager through PurchaseService and a BillingClient whose answer each test
 * sets with setPurchaseForTest. One test shows that a purchase leaves the user non-VIP until the
 * store reports the SKU, after which the user is VIP with that SKU as the active subscription. The
 * other shows that a subscription already owned is picked up during init. Billing results are
 * delivered by idling the main looper. tearDown clears the static store answer and the stored
 * last_record_is_vip flag so neither carries into the next test.
 */
package com.minovex.color.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.minovex.color.download.PrefsHelper;
import com.minovex.library.base.AppContext;
import com.minovex.purchase.PurchaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Buying a subscription through the billing stand-in, with the purchase service set up as App
 * sets it up. The stand-in answers unpaid unless the test sets a purchase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionManagerTest {

    /**
     * The manager comes from getInstance, so whatever state one test leaves in it can be seen by
     * the next.
     */
    private final SubscriptionManager manager = SubscriptionManager.getInstance();

    @Before
    public void setUp() {
        // Set before each test, ahead of any init call, so code reading AppContext finds the
        // Robolectric application.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, null);
        PrefsHelper.putBoolean("last_record_is_vip", false);
    }

    private void initPurchase() {
        // Passes the manager to init as App does, then idles the main looper so whatever init
        // posts there has run before the test goes on.
        PurchaseService.getInstance().init(RuntimeEnvironment.getApplication(), manager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseStaysUnpaidUntilTheStoreReportsIt() {
        initPurchase();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.purchase(activity, "year_subscription");
        shadowOf(Looper.getMainLooper()).idle();
        // No purchase is set yet, so the store answers unpaid and the purchase call must not make
        // the user VIP.
        assertFalse(manager.isVip());

        // Setting the SKU only changes what the store reports. The second purchase call is what
        // lets the manager learn of it.
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, "year_subscription");
        manager.purchase(activity, "year_subscription");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isVip());
        assertEquals("year_subscription", manager.getActiveSubscription());
    }

    @Test
    public void ownedSubscriptionIsFoundAtSetup() {
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, "month_subscription");
        initPurchase();
        // No purchase call here: the owned month subscription must be found by init alone.
        assertEquals("month_subscription", manager.getActiveSubscription());
    }
}
