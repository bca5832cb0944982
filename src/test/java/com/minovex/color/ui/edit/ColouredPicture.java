/*
 * Builds a coloured picture for the effects tests. Building an instance starts a content server,
 * points the app's API base at it, and parses a free picture whose line art and region map come
 * from that server. It then clears that picture's local copies, marks the listed guides as already
 * seen, and downloads both files before the constructor returns. colourAndGoToNext opens the
 * editor through FullActivity, fills two regions, presses done and returns the intent the editor
 * starts. stop shuts the server down afterwards. The static download, idle and await helpers are
 * shared with the editor test, and await keeps the main looper running while it polls.
 */
package com.minovex.color.ui.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.minovex.color.ConfigStrings;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.download.BatchDownloader;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.library.base.JsonUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * A picture of the content server stand-in (circles of radius 40, 25 and 10 round the middle of a
 * 100 x 100 region map) coloured in the editor: INNER red, then RING blue; "next" is pressed.
 */
public class ColouredPicture {
    public static final String IMAGE_ID = "3c1d9b7a5e2f4a6b8c0d1e2f3a4b5c6d";
    public static final int[] INNER = {50, 50};
    public static final int[] RING = {50, 33};

    /**
     * Field initialisers run before the constructor body, so the server is already up and url is
     * set when the constructor builds the picture's URLs from it.
     */
    public final String url = ContentServer.start(0);
    public final ColorImage image;

    public ColouredPicture() throws Exception {
        // Set before parsing and downloading, so that app code which builds requests from
        // apiBaseUrl reaches this server.
        ConfigStrings.apiBaseUrl = url;
        image = JsonUtils.fromJson("{\"imageId\":\"" + IMAGE_ID + "\",\"free\":true,"
                + "\"png\":\"" + url + "/file/image/" + IMAGE_ID + ".png\","
                + "\"figure\":\"" + url + "/file/image/" + IMAGE_ID + ".png\","
                + "\"region\":\"" + url + "/file/region/" + IMAGE_ID + ".png\"}", ColorImage.class);
        image.removeFromLocal();
        // The same seen-guide ids the editor test uses, plus "effect"; the editor test shows that
        // an unseen first guide blocks touches on the fill view.
        LocalDataManager.getInstance().getCollectionGuideIds().addAll(Arrays.asList("chooseColor", "fillColor",
                "fingerScale", "switchColorBoard", "switchBrush", "switchMoveFill", "noNext", "effect"));
        download(image);
    }

    /** Colours the picture and presses "next"; returns the intent the editor starts. */
    public Intent colourAndGoToNext() throws Exception {
        // startEditImage needs an activity to start from; a plain host is built, and the intent it
        // started is replayed into a real FullActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FullActivity.startEditImage(host, image, "pages");
        FullActivity editor = Robolectric.buildActivity(FullActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditImageFragment fragment = (EditImageFragment) editor.getSupportFragmentManager()
                .findFragmentByTag(EditImageFragment.class.getName());
        // Waits for the same fill-view state that the editor test's open() waits for before it
        // touches the picture.
        await(() -> fragment.fillView != null && fragment.fillView.hasMachine());
        fragment.fillView.setFillColor(new int[]{Color.RED});
        // fillAt takes region-map coordinates. INNER (50,50) is the centre, inside the radius-10
        // circle. RING (50,33) is 17 px above it, between radius 10 and 25, so the two fills land
        // in different regions.
        fragment.fillView.fillAt(INNER[0], INNER[1], -1);
        fragment.fillView.setFillColor(new int[]{Color.BLUE});
        fragment.fillView.fillAt(RING[0], RING[1], -1);
        // Fills complete asynchronously; waiting for two executed tasks makes sure both are
        // applied before done is pressed.
        await(() -> fragment.fillView.getExecutedTask().size() == 2);
        fragment.getView().findViewById(R.id.done).performClick();
        // The intent is read only after the save the done click triggers has finished.
        await(() -> !fragment.saving);
        return shadowOf(editor).getNextStartedActivity();
    }

    public void stop() {
        ContentServer.stop(url);
    }

    /** Downloads the picture's line art and region map where the editor reads them, as ImageLauncher does. */
    public static void download(ColorImage image) throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read, since a captured local must be effectively final.
        boolean[] done = new boolean[1];
        // URLs and target files pair by index: the line art goes to the original-image file and
        // the region map goes to the calculate-image file.
        BatchDownloader.startChainDownload(new String[]{image.getImageUrl(), image.getRegionImageUrl()},
                new File[]{image.getOriginalImageLocalStorageFile(), image.getCalculateImageLocalStorageFile()},
                0, new BatchDownloader.DownloadCallback() {
                    public void onComplete() {
                        done[0] = true;
                    }

                    public void onProgress(int progress) {
                    }

                    // Errors are ignored here: a failed download leaves done false, and await then
                    // fails its assertion after 10 s.
                    public void onError(Throwable e) {
                    }
                });
        await(() -> done[0]);
    }

    public static void idle() {
        // Runs main-looper tasks due within the next 50 ms of virtual time, so posted callbacks
        // and short delays in the app move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s of real time: each round sleeps 10 ms, then idles the main looper.
        // A condition that is already true returns at once, and one still false at the deadline
        // fails the final assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
