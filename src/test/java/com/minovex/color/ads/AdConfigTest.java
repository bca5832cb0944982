package com.minovex.color.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.minovex.color.ads.admob.AdmobNativeHomeList;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.download.PrefsHelper;
import com.minovex.library.ads.AdsManager;
import com.minovex.purchase.PurchaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Through App, which starts purchases and then the ads library with AdConfig. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @After
    public void noPurchase() {
        // Resets the fake subscription and the VIP flag, so the next test starts as a
        // non-subscriber.
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, null);
        PrefsHelper.putBoolean("last_record_is_vip", false);
    }

    /** homeAd1 of the bundled config puts the app's home list ad into its container; after a subscription, no ad. */
    @Test
    public void homeAdShowsUntilTheUserSubscribes() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);
        AdsManager.attachAdView(app, "homeAd1", container);
        shadowOf(getMainLooper()).idle();
        // The container's tag holds the ad placed into it.
        assertTrue(container.getTag() instanceof AdmobNativeHomeList);

        // The next start, with a subscription owned: purchases first, then the ads library.
        BillingClient.setPurchaseForTest(BillingClient.SkuType.SUBS, "year_subscription");
        PurchaseService.getInstance().init(app, SubscriptionManager.getInstance());
        // Lets the posted purchase callbacks run before the ads library starts again.
        shadowOf(getMainLooper()).idle();
        AdsManager.getInstance().init(app, new AdConfig());
        FrameLayout vipContainer = new FrameLayout(app);
        // Refused at once, and the idle below shows nothing gets added later either.
        assertFalse(AdsManager.attachAdView(app, "homeAd1", vipContainer));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, vipContainer.getChildCount());
    }
}
