/*
 * Each test starts from a coloured picture. setUp opens the effects screen with the intent from
 * ColouredPicture and presses its done item. It checks that this starts the share screen and
 * finishes the effects screen, then launches SecondLevelActivity with that same intent. The tests
 * check the shared PNG and the intent that carries it, the result screen that done opens, and
 * ShareLayout's replay of the saved fills. The await and idle helpers from ColouredPicture wait
 * for the background work.
 */
package com.minovex.color.ui.share;

import static com.minovex.color.ui.edit.ColouredPicture.await;
import static com.minovex.color.ui.edit.ColouredPicture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.fill.util.BitmapLoader;
import com.minovex.color.ui.edit.ColouredPicture;
import com.minovex.color.ui.share.record.ShareLayout;
import com.minovex.color.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The share screen as the effects screen's "next" opens it on a coloured picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ColouredPicture picture;
    private SecondLevelActivity activity;

    @Before
    public void setUp() throws Exception {
        picture = new ColouredPicture();
        FullActivity effects = Robolectric.buildActivity(FullActivity.class, picture.colourAndGoToNext()).setup().get();
        idle();
        ((Toolbar) effects.findViewById(R.id.activity_toolbar)).getMenu().performIdentifierAction(R.id.done, 0);
        // The started intent is taken from the effects activity and reused unchanged, so the share
        // screen sees exactly the extras that done put there.
        Intent share = shadowOf(effects).getNextStartedActivity();
        assertEquals("share_image", share.getStringExtra("fragment_tag"));
        assertTrue(effects.isFinishing());
        activity = Robolectric.buildActivity(SecondLevelActivity.class, share).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        picture.stop();
    }

    @Test
    public void sharingWritesTheImageFileAndSendsItThroughTheFileProvider() throws Exception {
        File file = new File(StorageUtils.getOrCreateFilesDir(app, "colorImage"), "shareImage.png");
        // The screen first writes the picture without the watermark.
        await(() -> BitmapFactory.decodeFile(file.getPath()) != null);
        // This is a point 6 dp plus 48 and 16 pixels in from the lower-right corner of the
        // 1024-pixel image; at a density of 1 it is (970, 1002).
        int logoX = 1024 - DensityUtils.dp2px(app, 6) - 48, logoY = 1024 - DensityUtils.dp2px(app, 6) - 16;
        // The pixel is read before sharing, so a later change at that point can only come from the
        // watermark drawn afterwards.
        int unmarked = BitmapFactory.decodeFile(file.getPath()).getPixel(logoX, logoY);
        activity.findViewById(R.id.more).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clicks the first entry of the dialog's list.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chooser opens only once the new composition, watermark included, is written.
        assertNull(shadowOf(app).peekNextStartedActivity());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // A different colour at that point shows the watermark was written into the file before
        // the chooser opened.
        assertTrue(BitmapFactory.decodeFile(file.getPath()).getPixel(logoX, logoY) != unmarked);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the app's own package name followed by .fileprovider.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        await(() -> BitmapFactory.decodeFile(file.getPath()) != null);
        Bitmap shared = BitmapFactory.decodeFile(file.getPath());
        assertEquals(1024, shared.getWidth());
        // The centre pixel is not opaque white, so the file holds the coloured picture rather than
        // a blank page.
        assertTrue(shared.getPixel(517, 517) != 0xFFFFFFFF);
    }

    @Test
    public void doneOpensTheResultScreenWithRecommendations() throws Exception {
        // Both static images must be set before done is clicked, as the result list is expected to
        // contain them.
        await(() -> ShareResultFragment.colorImage != null && ShareResultFragment.galleryImage != null);
        // Clears earlier starts so that the next started activity is the one done triggers.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(activity).clickMenuItem(R.id.done);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals("share_result", result.getStringExtra("fragment_tag"));

        SecondLevelActivity resultActivity = Robolectric.buildActivity(SecondLevelActivity.class, result).setup().get();
        idle();
        RecyclerView list = (RecyclerView) resultActivity.findViewById(R.id.recyclerView);
        ShareResultAdapter adapter = (ShareResultAdapter) list.getAdapter();
        assertTrue(adapter.items.contains(ShareResultFragment.colorImage));
        assertTrue(adapter.items.contains(ShareResultFragment.galleryImage));
    }

    @Test
    public void replayDrawsTheFillsInOrder() throws Exception {
        List<Task> tasks = picture.image.loadExecutedTask();
        assertEquals(2, tasks.size());
        ShareLayout layout = new ShareLayout(activity);
        ((ViewGroup) activity.findViewById(R.id.root_framelayout)).addView(layout, 300, 300);
        // The layout paints the fills into this 100x100 bitmap, which the test reads directly.
        Bitmap colours = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.setBitmaps(colours, BitmapFactory.decodeFile(picture.image.getCalculateImageLocalStorageFile().getPath()));
        layout.showVideo(BitmapLoader.loadBitmap(picture.image.getOriginalImageLocalStorageFile()), tasks, true);

        shadowOf(Looper.getMainLooper()).idle();
        // (50, 50) lies in the first fill and (50, 33) in the second, which must still be empty
        // once the first is drawn.
        waitFor(() -> colours.getPixel(50, 50) != 0);
        assertEquals(0, colours.getPixel(50, 33));

        // A restart halfway to the next fill replays from the first fill; the old replay stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        layout.showVideo(BitmapLoader.loadBitmap(picture.image.getOriginalImageLocalStorageFile()), tasks, true);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> colours.getPixel(50, 50) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        Thread.sleep(200);
        // 5 ms of looper time plus 200 ms of real time still leave the second fill undrawn. So the
        // restarted replay began again from the first fill, and the old replay did not draw the
        // second.
        assertEquals(0, colours.getPixel(50, 33));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        // One more looper step lets the restarted replay reach the second fill.
        waitFor(() -> colours.getPixel(50, 33) != 0);
    }

    /** Waits for the fill thread without running the main looper, so the replay takes no further step. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
