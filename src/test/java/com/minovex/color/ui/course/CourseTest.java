/*
 * Drives the course feature end to end against the rule's content server, with native graphics. It
 * covers the course tab paging in more courses, a free day run through questions, colouring, a
 * second question and sharing, a locked day sending a non-VIP user to the subscription screen, a
 * reset, and the reminder notification. setUp clears stored progress and saved works so every test
 * starts alike. Each screen is followed by taking the intent its predecessor started from the
 * shadow and building it. The main looper is idled in 50 ms steps, and conditions are polled for
 * up to ten seconds.
 */
package com.minovex.color.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.App;
import com.minovex.color.ContentServerRule;
import com.minovex.color.cache2.CourseDao;
import com.minovex.color.cache2.CourseSectionDao;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.cache2.HttpRequestDao;
import com.minovex.color.common.receiver.ColorNotificationReceiver;
import com.minovex.color.common.service.ColorNotificationService;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.message.OpenCourseEvent;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.edit.EditImageFragment;
import com.minovex.color.ui.share.ShareImageFragment;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.library.base.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The course tab on the content server stand-in, whose first course "first-shapes" has two days,
 * the first one free, followed by ten one-day courses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseTest {
    /**
     * Key under which course progress and sections are stored, and which setUp clears.
     */
    private static final String COURSE_ID = "first-shapes";

    @Rule
    public ContentServerRule server = new ContentServerRule();
    /**
     * Base address of the rule's server, used to read the course list directly.
     */
    private String url;
    /**
     * Kept so tearDown can close the main activity; the reminder test closes it early.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        url = server.url;
        // Every media source reports 1000 ms of duration and no preparation delay, so MediaPlayer
        // calls made by these screens can proceed without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The stores are singletons that outlive a test.
        CourseDao.getInstance(App.appContext).delete(COURSE_ID);
        CourseSectionDao.getInstance(App.appContext).delete(COURSE_ID);
        // Works other tests saved would show in the my-work tab, which MainActivity also opens.
        EditedImageDao works = EditedImageDao.getInstance(App.appContext);
        for (String work : works.findAll()) {
            // Each stored work is a ColorImage JSON, deleted by the image id parsed from it.
            works.delete(JsonUtils.fromJson(work, ColorImage.class).getImageId());
        }
    }

    @After
    public void tearDown() {
        // The reminder test destroys main itself, so an activity already destroyed is skipped.
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void courseTabListsCoursesAndPagesFurther() throws Exception {
        CourseFragment tab = openCourseTab();
        // The banner row, then the first page of ten.
        assertEquals(11, tab.adapter.getItemCount());
        RecyclerView list = tab.recyclerView;
        // Brings the last row of the first page into view before the scroll is signalled.
        list.scrollToPosition(10);
        idle();
        // setScrollState is private in RecyclerView, so reflection passes the list through
        // settling into idle, the change a real fling ends with.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_SETTLING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // One more course arrives: 11 rows become 12, the banner plus eleven courses.
        await(() -> tab.adapter.getItemCount() == 12);
        list.scrollToPosition(11);
        idle();
        TextView title = (TextView) list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.title);
        assertEquals("Course 11: Quiet patterns", title.getText().toString());
    }

    @Test
    public void todaysSectionGoesThroughQuestionsColouringAndShareAndAdvancesTheProgress() throws Exception {
        CourseDetailsFragment details = openDetails();
        // No day studied yet: zero of the two days.
        assertEquals("0/2", progressText(details));

        // Day 0 is the free day, so tapping it leads on to the questions rather than to the
        // subscription screen.
        card(details, 0).performClick();
        // Waits for the questions screen, which starts only after the picture has downloaded.
        FragmentActivity before = await(details.getActivity(), SecondLevelActivity.class);
        answer(before, "Blue");
        FragmentActivity editor = await(before, FullActivity.class);
        Fragment edit = editor.getSupportFragmentManager().findFragmentByTag(EditImageFragment.class.getName());
        // Done is pressed only once isDataLoaded returns false, the same check openCourseTab uses
        // for the tab.
        await(() -> !((EditImageFragment) edit).isDataLoaded());
        // Finishing the colouring makes the editor start the second questions screen.
        editor.findViewById(R.id.done).performClick();
        idle();
        FragmentActivity after = next(editor, SecondLevelActivity.class);
        answer(after, "Calmer");
        FragmentActivity share = next(after, SecondLevelActivity.class);
        assertTrue(share.getSupportFragmentManager().findFragmentByTag(ShareImageFragment.class.getName()) != null);

        // The details fragment is the one from before the session, and its progress now reads one
        // of two.
        assertEquals("1/2", progressText(details));
        Course saved = JsonUtils.fromJson(CourseDao.getInstance(App.appContext).find(COURSE_ID), Course.class);
        // The stored record must agree with the screen: one day counted in getStudyedCount.
        assertEquals(1, saved.getStudyedCount());
        TextView answers = (TextView) share.findViewById(R.id.topText);
        // The share screen's top text must end with the first answer, Blue.
        assertTrue(answers.getText().toString().endsWith("Blue"));
        // Joining counted on the server: 12 before.
        await(() -> read(url + "/course/list?offset=0").contains("\"joinedCount\":13"));
    }

    @Test
    public void lockedDayOpensTheSubscriptionScreenForANonVipUser() throws Exception {
        // One day is recorded as studied, so the card at position 1 is the second day, which this
        // user has not paid for.
        saveProgress(1);
        CourseDetailsFragment details = openDetails();
        card(details, 1).performClick();
        // getNextStartedActivity also removes the intent, and it must name the subscription
        // screen.
        Intent started = shadowOf(details.getActivity()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void resetClearsTheProgress() throws Exception {
        saveProgress(1);
        CourseDetailsFragment details = openDetails();
        assertEquals("1/2", progressText(details));
        details.getView().findViewById(R.id.reset).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("0/2", progressText(details));
        // Confirming must also remove the stored course record, not only change the text shown.
        assertNull(CourseDao.getInstance(App.appContext).find(COURSE_ID));
    }

    @Test
    public void reminderAlarmPostsANotificationThatOpensMain() throws Exception {
        // Opening the tab caches the course list the receiver reads.
        openCourseTab();
        // The course list must be in the request cache under the first-page URL before the
        // activity is destroyed.
        await(() -> HttpRequestDao.getInstance(App.appContext).getJson(url + "/course/list?offset=0", false) != null);
        main.pause().stop().destroy();
        // Activities earlier tests left started would count as the app being in front.
        ReflectionHelpers.setStaticField(App.class, "launchCount", 0);
        // Progress is stored with the course started and no day studied yet.
        saveProgress(0);
        Context context = App.appContext;
        // The call only starts the notification service. Robolectric does not run a started
        // service by itself, so its intent is taken from the application shadow.
        ColorNotificationService.enableNotificationAt(context, 20, 30);
        Intent service = shadowOf((android.app.Application) context).getNextStartedService();
        // create and then startCommand, with flags 0 and start id 1, runs the service once; it is
        // expected to have scheduled the alarm read next.
        Robolectric.buildService(ColorNotificationService.class, service).create().startCommand(0, 1);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        android.app.PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        // The receiver is called directly with the alarm's saved intent, as if the alarm had
        // fired.
        new ColorNotificationReceiver().onReceive(context, shadowOf(alarm).getSavedIntent());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("image", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The extra type must be 1; 0 is the default returned when the extra is missing.
        assertEquals(1, open.getIntExtra("type", 0));
    }

    /**
     * Builds MainActivity and posts OpenCourseEvent to switch to the course tab, then finds the
     * CourseFragment among the activity's fragments. It waits until the list holds more than the
     * banner row and isDataLoaded returns false. If no CourseFragment is found, the wait throws a
     * NullPointerException.
     */
    private CourseFragment openCourseTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().post(new OpenCourseEvent());
        CourseFragment tab = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragment) {
                tab = (CourseFragment) f;
            }
        }
        // A final copy, because the lambda below can only capture effectively final locals.
        CourseFragment found = tab;
        await(() -> found.adapter.getItemCount() > 1 && !found.isDataLoaded());
        return found;
    }

    private CourseDetailsFragment openDetails() throws InterruptedException {
        CourseFragment tab = openCourseTab();
        // Position 1 is the first course, just below the banner row.
        tab.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        FragmentActivity full = next(main.get(), FullActivity.class);
        CourseDetailsFragment details = (CourseDetailsFragment) full.getSupportFragmentManager()
                .findFragmentByTag(CourseDetailsFragment.class.getName());
        // The details list holds one card per day, two for this course, before the test clicks any
        // of them.
        await(() -> details.adapter.getItemCount() == 2);
        idle();
        return details;
    }

    private static void saveProgress(int studyed) {
        // The last study day is 2 × 86400000 ms, two days, before now, so it lies in the past and
        // never falls on the current day.
        CourseDao.getInstance(App.appContext).save(COURSE_ID, "{\"courseId\":\"" + COURSE_ID + "\",\"sectionCount\":2,\"studyedCount\":"
                + studyed + ",\"isStart\":true,\"lastStudyDayTime\":" + (System.currentTimeMillis() - 86400000L * 2) + "}");
    }

    private static String progressText(CourseDetailsFragment details) {
        return ((TextView) details.getView().findViewById(R.id.progress_text)).getText().toString();
    }

    private static View card(CourseDetailsFragment details, int day) {
        return details.recyclerView.findViewHolderForAdapterPosition(day).itemView;
    }

    private static void answer(FragmentActivity questions, String text) {
        ((TextView) questions.findViewById(R.id.answer)).setText(text);
        // The typed answer must be in the field before next is clicked, and idling lets the screen
        // start whatever comes after.
        questions.findViewById(R.id.next).performClick();
        idle();
    }

    /** The next activity the given one started, built and shown. */
    private static FragmentActivity next(FragmentActivity from, Class<? extends FragmentActivity> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the real intent, so the screen sees its extras.
        FragmentActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits until the given activity starts the next one (after a download), then builds it. */
    private static FragmentActivity await(FragmentActivity from, Class<? extends FragmentActivity> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // peek, unlike get, leaves the intent queued for next to take and check.
        await(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next(from, type);
    }

    /**
     * Reads a GET response body as UTF-8 text. An I/O failure is rethrown unchecked so read can be
     * called inside the BooleanSupplier passed to await.
     */
    private static String read(String address) {
        StringBuilder sb = new StringBuilder();
        try (InputStreamReader in = new InputStreamReader(new URL(address).openStream(), "UTF-8")) {
            char[] buf = new char[4096];
            // read returns -1 at the end of the stream; the loop also stops on 0, which a reader
            // gives only for an empty buffer.
            for (int n; (n = in.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return sb.toString();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 50 ms of the looper's clock, so short posted
        // delays fire too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Checks the condition every 10 ms, idling the main looper each time so its callbacks run, for
     * at most 10 seconds; the final assertTrue fails if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
