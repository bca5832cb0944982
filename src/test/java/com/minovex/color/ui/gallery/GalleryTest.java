/*
 * Drives MainActivity's gallery tab under Robolectric against the server that ContentServerRule
 * runs, with UserProxy logged out before and after each test. openGallery builds MainActivity,
 * turns its main pager to page 2, looks up the requested GalleryListFragment through tab, and
 * polls with waitFor until that list holds images. openDetails then clicks the list's first card
 * and builds the SecondLevelActivity that the click started. post adds server data over HTTP
 * before the activity exists, and signIn completes a sign-in through LoginActivity. waitFor is the
 * polling loop the others share: it idles the main looper every 20 ms for up to five seconds, then
 * asserts the condition.
 */
package com.minovex.color.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.like.LikeButton;
import com.minovex.color.App;
import com.minovex.color.ContentServerRule;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.welcome.LoginActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The gallery tab as MainActivity hosts it, on the content server stand-in: browsing and paging,
 * the details screen's like and follow, and sign-in first for a signed-out like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GalleryTest {
    private Application app;
    /**
     * The rule's url is copied into url in setUp, so each test can post to its server.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();
    private String url;
    private MainActivity main;
    /**
     * Set only by openGallery, so a test that never opens the gallery leaves it null.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        url = server.url;
        // Starting signed out means only a signIn call makes a test's user signed in, which
        // likeWhileSignedOutOpensSignIn relies on.
        UserProxy.getInstance().logout();
    }

    @After
    public void tearDown() {
        // Skipped when no MainActivity was built in this test.
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        UserProxy.getInstance().logout();
    }

    @Test
    public void allTabPagesFurtherAtTheEnd() throws Exception {
        // The eighteen inserts are posted before the activity exists, so the first load already
        // sees them. The list then shows 20 images and grows to 22 once the next page arrives.
        for (int i = 0; i < 18; i++) {
            post(url + "/gallery/insert", "imageId=3c1d9b7a5e2f4a6b8c0d1e2f3a4b5c6d&userId=ben&galleryFigure=x");
        }
        GalleryListFragment all = openGallery(1);
        assertEquals(20, all.adapter.countGalleryImages());
        // Scrolling to the last adapter position makes the list load its next page, and waitFor
        // polls until two more images are counted.
        all.recyclerView.smoothScrollToPosition(all.adapter.getItemCount() - 1);
        waitFor(() -> all.adapter.countGalleryImages() == 22);
    }

    @Test
    public void likeInTheDetailsCountsAndSurvivesAReload() throws Exception {
        signIn();
        GalleryListFragment featured = openGallery(0);
        GalleryImage image = (GalleryImage) featured.adapter.getItems().get(0);
        int likes = image.getLikeCount();
        // Position 0 of the details list is the card for the featured list's first image, whose
        // like count was read before the click.
        View card = openDetails(featured).findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.likeBtn).performClick();
        // The text uses the gallery_like_count format with likes + 1, so a count of 7 must now
        // read as the format applied to 8, right after the click.
        assertEquals(app.getString(R.string.gallery_like_count, likes + 1),
                ((TextView) card.findViewById(R.id.likeCount)).getText().toString());

        // Waits 300 ms off the looper before onRefresh reloads the list. The reloaded first image
        // must carry likes + 1 and isLiked, so both come from reloaded data rather than the card's
        // own view.
        Thread.sleep(300);
        featured.onRefresh();
        waitFor(() -> ((GalleryImage) featured.adapter.getItems().get(0)).getLikeCount() == likes + 1);
        assertTrue(((GalleryImage) featured.adapter.getItems().get(0)).isLiked());
    }

    @Test
    public void followedAuthorShowsInTheFollowingTab() throws Exception {
        signIn();
        GalleryListFragment featured = openGallery(0);
        // Child tab 2 is the following list, which is empty for a user who has just signed in.
        GalleryListFragment following = tab(main, 2);
        assertEquals(0, following.adapter.countGalleryImages());
        String author = ((GalleryImage) featured.adapter.getItems().get(0)).getUserId();
        // The follow is clicked on the details card, and the following tab is expected to fill
        // with that author's images without being reopened.
        openDetails(featured).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followBtn).performClick();
        waitFor(() -> following.adapter.countGalleryImages() > 0);
        assertEquals(author, ((GalleryImage) following.adapter.getItems().get(0)).getUserId());
    }

    @Test
    public void likeWhileSignedOutOpensSignIn() throws Exception {
        GalleryListFragment featured = openGallery(0);
        // The like is clicked on the list card itself, without opening the details screen.
        LikeButton like = featured.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeBtn);
        like.performClick();
        // Signed out, the button does not turn liked, and the next activity main started must be
        // LoginActivity.
        assertFalse(like.isLiked());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Signs in through LoginActivity's Google button, as a signed-out action's sign-in screen does. */
    public static void signIn() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the button is laid out
        // and clickable.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.googleBtn).performClick();
        // The button starts an activity for result. Answering it with RESULT_OK and an empty
        // intent lets sign-in finish, and waitFor polls until LoginActivity is finishing.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent());
        waitFor(() -> login.isFinishing());
    }

    private GalleryListFragment openGallery(int position) throws InterruptedException {
        // Each call builds a fresh MainActivity and keeps its controller for tearDown.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ((ViewPager) main.findViewById(R.id.view_page_main)).setCurrentItem(2);
        // Idling after switching to page 2 lets GalleryFragment create its child list fragments
        // before tab searches for them.
        shadowOf(Looper.getMainLooper()).idle();
        GalleryListFragment list = tab(main, position);
        waitFor(() -> list.adapter.countGalleryImages() > 0);
        return list;
    }

    private RecyclerView openDetails(GalleryListFragment list) throws InterruptedException {
        // Clearing first makes the following getNextStartedActivity return the intent from this
        // card click.
        shadowOf(main).clearNextStartedActivities();
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric does not launch started activities, so the details screen is built from the
        // intent captured from main.
        SecondLevelActivity details = Robolectric.buildActivity(SecondLevelActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This recycler view id comes from the ads library's R class, not the app's.
        return details.findViewById(com.minovex.library.ads.R.id.recyclerView);
    }

    public static GalleryListFragment tab(MainActivity main, int position) {
        // Searches main's top-level fragments for a GalleryFragment, then its child fragments for
        // the one whose "position" argument matches. The first match is returned, and
        // AssertionError is thrown when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c.getArguments().getInt("position") == position) {
                        return (GalleryListFragment) c;
                    }
                }
            }
        }
        throw new AssertionError("no gallery tab " + position);
    }

    public static void post(String url, String form) throws IOException {
        // With setDoOutput(true), HttpURLConnection sends the written form body as a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Opening the input stream sends the request and waits for the answer, and
        // HttpURLConnection throws IOException on an error status, so a failed insert fails the
        // test.
        connection.getInputStream().close();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The final assert evaluates the condition once more, so one that turns true just at the
        // deadline still passes.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
