/*
 * Exercises AdsManager as the app would, against a ContentServer started once for the class and
 * reached through TestConfig's base URL. TestConfig returns the app's ad settings and listeners
 * that count interstitial shows, LTV shows and reported crashes in static fields, which the tests
 * reset and read. Before and after each test, newProcess clears the AdConfigCache singleton by
 * reflection and resets vip, so the next start() loads its config as a fresh process would.
 */
package com.minovex.library.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.config.JAdConfig;
import com.minovex.library.ads.config.JAdUnitConfig;
import com.minovex.library.ads.listener.AnalyzeListener;
import com.minovex.library.ads.listener.CrashReportListener;
import com.minovex.library.ads.listener.LTVListener;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.PrefsUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the test starts what it needs itself
public class AdsManagerTest {

    private static String url;
    /**
     * These are static so that TestConfig, a static nested class, and the listeners it returns can
     * update what the tests assert.
     */
    private static boolean vip;
    private static int interstitialShows;
    private static int interstitialLtvShows;
    private static Throwable reportedCrash;

    /** The app's settings as com.minovex.color.ads.AdConfig gives them, with the stand-in's host. */
    static class TestConfig extends InitConfig {
        public boolean isRelease() {
            return true;
        }

        public String[] getAdSupposePosition() {
            return new String[]{"splash", "homeAd1", "courseGuide", "pagesSwitch"};
        }

        public String getPositionSplashAd() {
            return "splash";
        }

        public String[] getWhiteListWithoutShowInterval() {
            // No placement is exempt from the interstitial interval, which
            // interstitialShowsOnceWithinItsInterval relies on.
            return new String[0];
        }

        public boolean isHasSubscription() {
            // vip is read on each call, so setting it before start() decides whether ads are
            // shown.
            return vip;
        }

        public String getBaseUrl() {
            return url + "/";
        }

        public AbsAd newAdObject(JAdUnitConfig ju) {
            return getNewObject(ju);
        }

        public String[] getNotAutoSendLtvShowEvent() {
            // Keeps pagesSwitch out of the automatic LTV show event; the interval test checks that
            // interstitialLtvShows stays 0.
            return new String[]{"pagesSwitch"};
        }

        public LTVListener getLtvListener() {
            return new LTVListener() {
                public void adShow(AbsAd ad) {
                    if ("pagesSwitch".equals(ad.placementKey)) {
                        interstitialLtvShows++;
                    }
                }

                public void adClick(AbsAd ad) {
                }
            };
        }

        public CrashReportListener getCrashReportListener() {
            // Keeps the last reported throwable so the crash test can compare it by identity.
            return throwable -> reportedCrash = throwable;
        }

        public AnalyzeListener getAnalyzeListener() {
            return new AnalyzeListener() {
                public void sendAdsEvent(String category, String action, String label) {
                }

                public void sendAdsEvent(AbsAd ad, String label) {
                    // Only show events for pagesSwitch are counted, so shows at other placements
                    // never move the count.
                    if ("show".equals(label) && "pagesSwitch".equals(ad.placementKey)) {
                        interstitialShows++;
                    }
                }

                public void sendAdFaildEvent(AbsAd ad, String reason) {
                }
            };
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        url = ContentServer.start(0);
        // The address is also published as a system property and is cleared again in stopServer.
        System.setProperty("content.server.url", url);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop(url);
        System.clearProperty("content.server.url");
    }

    /** A new process: nothing of the ad config is held in memory. */
    @Before
    @After
    public void newProcess() throws Exception {
        // Sets the private static instance field to null so that no config stays cached from one
        // test to the next.
        Field cache = AdConfigCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        vip = false;
    }

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AdsManager.getInstance().init(app, new TestConfig());
        return app;
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Runs up to 250 rounds of 20 ms, about 5 s, idling the main looper each round. It does
        // not fail on timeout, so callers assert afterwards.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void serverConfigIsStoredAndUsedOnNextStart() throws Exception {
        Application app = start();
        // The bundled config holds pagesSwitch; the stand-in's config does not.
        assertNotNull(AdsConfig.getInstance().getAdPositionInfo("pagesSwitch"));
        // Lets main-looper work due within the next 10 s of looper time run before the stored file
        // is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        File stored = app.getFileStreamPath("config.json");
        // Waiting for the closing brace means the file is complete, not just created and partly
        // written.
        idleUntil(() -> stored.exists() && new String(Files.readAllBytes(stored.toPath()), "UTF-8").endsWith("}"));
        assertEquals(1, PrefsUtils.getInt2(AdsManager.ADS_CONFIG_VERSION, 0));

        // This simulates a restart. The second start must use the stored server config, so
        // pagesSwitch is gone and homeAd1 is present.
        newProcess();
        start();
        assertNull(AdsConfig.getInstance().getAdPositionInfo("pagesSwitch"));
        assertNotNull(AdsConfig.getInstance().getAdPositionInfo("homeAd1"));
    }

    @Test
    public void placementAttachesItsAdForNonVipOnly() throws Exception {
        Application app = start();
        FrameLayout container = new FrameLayout(app);
        AdsManager.attachAdView(app, "courseGuide", container);
        shadowOf(getMainLooper()).idle();
        // One child means the placement's ad view was attached to the container.
        assertEquals(1, container.getChildCount());

        newProcess();
        // Set after newProcess has reset vip and before start, so the new TestConfig reports a
        // subscription.
        vip = true;
        start();
        FrameLayout vipContainer = new FrameLayout(app);
        assertFalse(AdsManager.attachAdView(app, "courseGuide", vipContainer));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, vipContainer.getChildCount());
    }

    @Test
    public void interstitialShowsOnceWithinItsInterval() {
        Application app = start();
        interstitialShows = 0;
        AdsManager.attachAdView(app, "pagesSwitch");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, interstitialShows);
        // A second attach inside the interval leaves the count at 1.
        AdsManager.attachAdView(app, "pagesSwitch");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, interstitialShows);
        // The interval passes: the last show lies further back than interAdShowDuration.
        PrefsUtils.putLong2("last_interstitial_ad_showing",
                System.currentTimeMillis() - AdsConfig.getInstance().interAdShowDuration - 1);
        // The stored time is now 1 ms older than interAdShowDuration, for example 60,001 ms back
        // for an interval of 60,000 ms, so this attach shows again.
        AdsManager.attachAdView(app, "pagesSwitch");
        shadowOf(getMainLooper()).idle();
        assertEquals(2, interstitialShows);
        // pagesSwitch is listed as not sending its LTV show event automatically.
        assertEquals(0, interstitialLtvShows);
    }

    @Test
    public void crashIsReportedBeforeThePreviousHandlerEndsTheProcess() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // This previous handler throws to mark the process ending. It is installed before start(),
        // so it is the handler in place when AdsManager starts.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw new IllegalStateException("process ended");
        });
        try {
            start();
            RuntimeException crash = new RuntimeException("crash");
            try {
                // Calls whatever default handler start() left installed; the throw from the
                // previous handler is expected and swallowed.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), crash);
            } catch (IllegalStateException ended) {
            }
            // The same exception object reached the crash listener before the previous handler
            // threw.
            assertSame(crash, reportedCrash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void failingAdUnitFallsBackToTheNext() {
        Application app = start();
        // Single quotes become double quotes before parsing. The config sets testNoAdPercentage to
        // -1 and gives courseGuide two native units: fail-first at priority 2 and second at
        // priority 1.
        AdsConfig.init(JsonUtils.fromJson(("{'globalAdsConfig': {'testNoAdPercentage': -1}, 'placementAdsConfig': ["
                + "{'placementKey': 'courseGuide', 'placementEnable': 'true', 'optionAdUnits': ["
                + "{'adUnitPlatform': 'admob', 'adUnitType': 'native', 'adUnitId': 'fail-first', 'adUnitPriority': 2},"
                + "{'adUnitPlatform': 'admob', 'adUnitType': 'native', 'adUnitId': 'second', 'adUnitPriority': 1}]}]}")
                .replace('\'', '"'), JAdConfig.class));
        FrameLayout container = new FrameLayout(app);
        AdsManager.attachAdView(app, "courseGuide", container);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        // The container's tag holds the AbsAd that was shown, so "second" means the
        // higher-priority unit failed and the next one was used.
        assertEquals("second", ((AbsAd) container.getTag()).adUnitId);
    }
}
