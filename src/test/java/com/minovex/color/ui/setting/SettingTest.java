/*
 * Opens SettingActivity against ContentServerRule and drives its rows: their titles in order,
 * About with the version text, the reminder switch with its alarm, and the rate dialog, whose star
 * taps lead either to a feedback screen that posts to the server or to the store page.
 * openSettings builds the activity and idles the main looper so rows are bound before list and row
 * look them up. tapStar sends one ACTION_UP at a fraction of the star view's width, and rateUs
 * chains the rate row, tapStar and the feedback activity it starts. assertOnlyScreenShown compares
 * rendered bitmaps, and waitFor polls for up to five seconds.
 */
package com.minovex.color.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minovex.color.ContentServerRule;
import com.minovex.color.cache2.CourseDao;
import com.minovex.color.common.service.ColorNotificationService;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.common.widget.StarView;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.ui.main.MainActivity;

import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private Application app;
    @Rule
    public ContentServerRule server = new ContentServerRule();
    private String url;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        url = server.url;
    }

    @Test
    public void settingsOpenFromTheMainScreenWithTheirRows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // R.id.img on the main screen starts the settings; the started intent is then turned into
        // a real SettingActivity.
        main.findViewById(R.id.img).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(settings);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.append(((TextView) row(list, i).findViewById(R.id.pref_header_item_title)).getText()).append('|');
        }
        assertEquals("Notifications|Course music|Rate us|About|", titles.toString());
        // Destroying MainActivity keeps it from outliving this test.
        controller.pause().stop().destroy();
    }

    /**
     * NATIVE graphics mode makes view.draw render real pixels, which assertOnlyScreenShown
     * compares.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutShowsTheVersion() throws Exception {
        SettingActivity activity = openSettings();
        // Position 3 is About, the last of the four rows checked in
        // settingsOpenFromTheMainScreenWithTheirRows.
        row(list(activity), 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyScreenShown(activity, R.id.tv_version_about);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        TextView version = activity.findViewById(R.id.tv_version_about);
        // The text is version_name formatted with versionName, followed by version_Build and then
        // versionCode.
        assertEquals(app.getString(R.string.version_name, info.versionName) + app.getString(R.string.version_Build)
                + info.versionCode, version.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reminderSwitchedOffCancelsItsAlarmAndOnSetsItAgain() {
        // Saves course c1 marked as started before the reminder is turned on for 8:30.
        CourseDao.getInstance(app).save("c1", "{\"courseId\":\"c1\",\"sectionCount\":5,\"isStart\":true}");
        ColorNotificationService.enableNotificationAt(app, 8, 30);
        // Robolectric records a started service without running it, so the recorded intent is run
        // here; only then is exactly one alarm scheduled.
        runStartedService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        SettingActivity activity = openSettings();
        row(list(activity), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyScreenShown(activity, R.id.switchLayout);
        // The reminder time is shown as two-digit hours and minutes, so 8:30 reads "08:30".
        assertEquals("08:30", ((TextView) activity.findViewById(R.id.time_sub_title)).getText().toString());
        View switchRow = activity.findViewById(R.id.switchLayout);
        switchRow.performClick();
        // The default true makes a missing key fail the check, so the switch must have stored
        // false; turning it off also cancels the alarm.
        assertFalse(PrefsHelper.getBoolean("enable_notification", true));
        assertEquals(0, alarms.getScheduledAlarms().size());

        // Switching back on starts the service again, which must be run before the alarm exists;
        // its trigger time, read through Calendar in the default time zone, is 8:30.
        switchRow.performClick();
        runStartedService();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void feedbackWithItsStarsReachesTheServer() throws Exception {
        // A tap at 0.7 of the star row's width is sent to the server as star "4".
        SecondLevelActivity rateUs = rateUs(openSettings(), 0.7f);
        ((EditText) rateUs.findViewById(R.id.et_input)).setText("More birds please");
        rateUs.findViewById(R.id.btn_submit).performClick();
        assertTrue(rateUs.isFinishing());
        // Feedback is sent asynchronously, so the test polls the list of feedback the content
        // server has recorded.
        waitFor(() -> !ContentServer.get(url).feedback.isEmpty());
        Map<String, String> sent = ContentServer.get(url).feedback.get(0);
        assertEquals("More birds please", sent.get("feedback"));
        assertEquals("4", sent.get("star"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // At 0.3 the rating also leads to the feedback screen, where whitespace-only text is
        // refused with a toast and the screen stays open.
        SecondLevelActivity rateUs = rateUs(openSettings(), 0.3f);
        ((EditText) rateUs.findViewById(R.id.et_input)).setText("   ");
        rateUs.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.feedback_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(rateUs.isFinishing());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        SettingActivity settings = openSettings();
        row(list(settings), 2).performClick();
        // A tap at 0.98 of the width, the far right star, starts the store page instead of the
        // feedback screen.
        tapStar(settings, 0.98f);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    private SettingActivity openSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling lets the fragment bind its rows; without it findViewHolderForAdapterPosition
        // returns null and row throws.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The <fragment> tag gives the settings list, the fragment's root view, its own id. */
    private static RecyclerView list(SettingActivity settings) {
        return settings.findViewById(R.id.setting_fragment);
    }

    /** The screen that replaced the list is all that shows: the frame draws as that screen alone. */
    private static void assertOnlyScreenShown(SettingActivity activity, int viewOfScreen) {
        ViewGroup frame = activity.findViewById(R.id.root_framelayout);
        // The last child of the root frame is the screen added most recently.
        View screen = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(screen.findViewById(viewOfScreen) != null);
        // Bitmap.sameAs also compares sizes, so this holds only when the screen fills the frame
        // and nothing else draws around or over it.
        assertTrue(draw(frame).sameAs(draw(screen)));
    }

    private static Bitmap draw(View view) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rates in the settings' rate dialog and opens the feedback screen it starts. */
    private static SecondLevelActivity rateUs(SettingActivity settings, float fraction) {
        row(list(settings), 2).performClick();
        tapStar(settings, fraction);
        // The rate dialog starts SecondLevelActivity; its intent is built into a running activity
        // so its views can be used.
        return Robolectric.buildActivity(SecondLevelActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** Taps the rate dialog's star row at the given fraction of its width. */
    private static void tapStar(SettingActivity activity, float fraction) {
        shadowOf(Looper.getMainLooper()).idle();
        // The rate dialog is found by its "dialogFragment" tag after idling lets the fragment
        // show.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        StarView stars = dialog.getDialog().findViewById(R.id.starView);
        // measure(0, 0) asks for an unspecified size in both directions, giving the view's own
        // width even if the dialog has not laid it out.
        stars.measure(0, 0);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, at x = measured width times fraction and y = 1; on a row 200
        // px wide, 0.7 gives x = 140.
        stars.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getMeasuredWidth() * fraction, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Runs the most recently recorded service start with flags 0 and start id 1.
        Robolectric.buildService(ColorNotificationService.class, intent).create().startCommand(0, 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is five seconds; the final assertTrue turns a timeout into a test failure.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
