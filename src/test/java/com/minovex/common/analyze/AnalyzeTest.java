/*
 * Builds Analyze with AppsFlyer as its only channel, adds a BaseFragment to a FragmentActivity,
 * and expects the first AppsFlyer log line to be a screen_view naming the fragment's class.
 */
package com.minovex.common.analyze;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.minovex.color.common.ui.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the test starts what it needs itself
public class AnalyzeTest {

    /** A fragment's screen view goes through Analyze on to the AppsFlyer stand-in. */
    @Test
    public void fragmentScreenViewReachesAppsFlyer() {
        Analyze.Builder builder = new Analyze.Builder();
        builder.enableAppsFlyer("dev-key");
        builder.build(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's lifecycle at once, so the screen view is logged before the
        // assertion.
        activity.getSupportFragmentManager().beginTransaction().add(new BaseFragment(), "screen").commitNow();
        assertEquals("screen_view {screen=" + BaseFragment.class.getName() + "}",
                ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
    }
}
