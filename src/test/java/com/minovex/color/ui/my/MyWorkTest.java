/*
 * Runs MainActivity against ContentServerRule and opens its My work tab through openMyWork, then
 * checks signing in from the header, publishing, unpublishing and signing out from the settings.
 * setUp and tearDown both sign out, and tearDown also destroys the MainActivity the test opened,
 * so each test starts with no user and no leftover activity. GalleryTest supplies signIn, post for
 * direct server calls, tab for a gallery tab of MainActivity, and waitFor for polling asynchronous
 * results. The gallery's tab 1 shows 5 pictures after a publish and 4 after an unpublish.
 */
package com.minovex.color.ui.my;

import static com.minovex.color.ui.gallery.GalleryTest.post;
import static com.minovex.color.ui.gallery.GalleryTest.signIn;
import static com.minovex.color.ui.gallery.GalleryTest.tab;
import static com.minovex.color.ui.gallery.GalleryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.App;
import com.minovex.color.ContentServerRule;
import com.minovex.color.common.widget.publish.PublishDialog;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.gallery.GalleryListAdapter;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.setting.SettingActivity;
import com.minovex.color.ui.welcome.LoginActivity;
import com.minovex.library.base.JsonUtils;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * My work as MainActivity hosts it, on the content server stand-in: signing in from its header,
 * publishing a coloured picture, unpublishing it and signing out from the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyWorkTest {
    /**
     * One fixed id serves both the local files written for the published picture and the
     * /gallery/insert post.
     */
    private static final String IMAGE_ID = "3c1d9b7a5e2f4a6b8c0d1e2f3a4b5c6d";
    private Application app;
    @Rule
    public ContentServerRule server = new ContentServerRule();
    private String url;
    private MainActivity main;
    /**
     * Null until openMyWork runs; tearDown uses it to pause, stop and destroy that activity.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        url = server.url;
        UserProxy.getInstance().logout();
    }

    @After
    public void tearDown() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        UserProxy.getInstance().logout();
    }

    @Test
    public void signInFromTheHeaderShowsTheUser() throws Exception {
        MyWorkFragment myWork = openMyWork();
        TextView name = myWork.getView().findViewById(R.id.userName);
        // With no user signed in, the header's name field shows the welcome login title.
        assertEquals(app.getString(R.string.welcome_login_title), name.getText().toString());
        name.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        login.findViewById(R.id.googleBtn).performClick();
        // The Google button starts an activity for result; answering it with RESULT_OK completes
        // the sign-in, and the login screen then finishes.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> login.isFinishing());
        // The header updates in place to the signed-in user's name, the same name
        // signOutFromTheSettings sees after signIn().
        assertEquals("User 4", name.getText().toString());
    }

    @Test
    public void publishedPictureShowsInTheGalleryAndMyPublished() throws Exception {
        signIn();
        MyPublishedFragment published = child(openMyWork(), MyPublishedFragment.class);
        ColorImage image = JsonUtils.fromJson("{\"imageId\":\"" + IMAGE_ID + "\"}", ColorImage.class);
        Bitmap coloured = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        coloured.eraseColor(Color.RED);
        // The publish dialog reads the picture's local files: a 20 by 20 red PNG as its thumbnail,
        // and an area map that colours region 1 with -65536, which is Color.RED as an int
        // (0xFFFF0000).
        coloured.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image.getRecyclerViewImageLocalStorageFile()));
        Files.write(image.getAreaMapStorageFile().toPath(), "{\"1\":{\"colorList\":[-65536]}}".getBytes(StandardCharsets.UTF_8));

        new PublishDialog(main, image).showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.publishLayout).performClick();
        // Publishing runs asynchronously, so the test polls until My published holds exactly one
        // picture.
        waitFor(() -> images(published).size() == 1);
        GalleryListAdapter all = (GalleryListAdapter) tab(main, 1).recyclerView.getAdapter();
        waitFor(() -> all.countGalleryImages() == 5);
        // The new picture heads the gallery list and is the same item My published shows.
        assertEquals(images(published).get(0), all.getItems().get(0));
    }

    @Test
    public void unpublishRemovesThePicture() throws Exception {
        signIn();
        // The picture is put on the server under the signed-in user before My work opens, so My
        // published loads it on its first fetch.
        post(url + "/gallery/insert", "imageId=" + IMAGE_ID + "&galleryFigure=x&userId=" + UserProxy.getInstance().getUserId());
        MyPublishedFragment published = child(openMyWork(), MyPublishedFragment.class);
        waitFor(() -> images(published).size() == 1);
        // The delete button opens a MaterialDialog; its positive button confirms the unpublish.
        published.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delBtn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> images(published).isEmpty());
        GalleryListAdapter all = (GalleryListAdapter) tab(main, 1).recyclerView.getAdapter();
        waitFor(() -> all.countGalleryImages() == 4);
    }

    @Test
    public void signOutFromTheSettings() throws Exception {
        signIn();
        MyWorkFragment myWork = openMyWork();
        TextView name = myWork.getView().findViewById(R.id.userName);
        assertEquals("User 4", name.getText().toString());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling lets the settings fragment bind its rows before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The settings list is the view of the layout's fragment, so it carries the fragment's id.
        RecyclerView rows = settings.findViewById(R.id.setting_fragment);
        // With a user signed in the list has a row at position 4, which signs out after its dialog
        // is confirmed; signed out, SettingTest sees only four rows.
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(UserProxy.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        // The My work header that was already open returns to the welcome title without being
        // reopened, so it reacts to the sign-out itself.
        assertEquals(app.getString(R.string.welcome_login_title), name.getText().toString());
    }

    /**
     * Builds MainActivity, switches the pager to page 2 and then 4, idling after each so the
     * fragments attach, and returns the first MyWorkFragment in the activity's fragment manager;
     * no such fragment fails the test.
     */
    private MyWorkFragment openMyWork() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // The gallery is visited first, so its tabs are there to see what My work changes.
        ViewPager tabs = main.findViewById(R.id.view_page_main);
        tabs.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWorkFragment) {
                return (MyWorkFragment) f;
            }
        }
        throw new AssertionError("no my work tab");
    }

    /**
     * Returns the first child fragment of My work that is an instance of type, or fails the test
     * when none is.
     */
    private static <T extends Fragment> T child(MyWorkFragment myWork, Class<T> type) {
        for (Fragment f : myWork.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<GalleryImage> images(MyPublishedFragment published) {
        // Reads the list the adapter holds, so waitFor sees a change as soon as the adapter has
        // it.
        return ((MyPublishedAdapter) published.recyclerView.getAdapter()).getImages();
    }
}
