/*
 * Runs the photo import flow with Robolectric's native graphics, so bitmaps hold real drawn
 * pixels. setUp grants storage and camera permissions, adds the listed ids to LocalDataManager's
 * guide collection, starts the import screen from a bare host and builds the SecondLevelActivity
 * it launched. pick clicks the gallery button and checks that a GET_CONTENT picker was started for
 * result. The first test answers the picker with a PNG from the cache directory, then builds in
 * turn the "adjust" screen and the "edit_image" FullActivity from the intents each step starts.
 * The cancel test checks that the import screen stays up and starts nothing.
 */
package com.minovex.color.ui.importing;

import static com.minovex.color.ui.edit.ColouredPicture.await;
import static com.minovex.color.ui.edit.ColouredPicture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.fill.FillColorImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Importing a photo of a black square on white: the square's border becomes the line between two
 * regions, each coloured on its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportImageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SecondLevelActivity activity;

    @Before
    public void setUp() {
        // Granted up front so the import screen goes straight to picking, without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Added before any screen is built, so the editor finds these guide ids already collected.
        LocalDataManager.getInstance().getCollectionGuideIds().addAll(Arrays.asList("chooseColor", "fillColor",
                "fingerScale", "switchColorBoard", "switchBrush", "switchMoveFill", "noNext"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SecondLevelActivity.startImport(host);
        activity = Robolectric.buildActivity(SecondLevelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void galleryPhotoIsAdjustedThenColouredInTheEditor() throws Exception {
        // A 200 by 200 white photo with an 80 by 80 black square from (60,60) to (140,140).
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(60, 60, 140, 140, paint);
        File picked = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = pick();
        // The picked file comes back as a file Uri in the result data; the screen reacts by
        // starting the adjust screen and finishing itself.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent adjust = shadowOf(app).getNextStartedActivity();
        assertEquals("adjust", adjust.getStringExtra("fragment_tag"));
        assertTrue(activity.isFinishing());

        SecondLevelActivity adjustActivity = Robolectric.buildActivity(SecondLevelActivity.class, adjust).setup().get();
        // The line image is read at (512,512) and along row 512, so it is larger than the
        // 200-pixel photo. Its centre is 0, meaning no line inside the square, while at least one
        // black pixel on that row marks the square's border.
        Bitmap lines = ((BitmapDrawable) ((ImageView) adjustActivity.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(0, lines.getPixel(512, 512));
        int black = 0;
        for (int x = 0; x < lines.getWidth(); x++) {
            black += lines.getPixel(x, 512) == Color.BLACK ? 1 : 0;
        }
        assertTrue(black > 0);

        // Done starts the editor with fragment tag edit_image, which is built as a FullActivity
        // below.
        adjustActivity.findViewById(R.id.done).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("edit_image", edit.getStringExtra("fragment_tag"));
        FullActivity editor = Robolectric.buildActivity(FullActivity.class, edit).setup().get();
        FillColorImageView fillView = (FillColorImageView) editor.findViewById(R.id.fillView);
        // Fills are only tried once fillView reports a machine, and await polls until then.
        await(() -> fillView.hasMachine());
        fillView.setFillColor(new int[]{Color.RED});
        // Red is filled at (256,256). After one executed task that pixel is coloured while
        // (20,20), across the border line, stays 0, so each region is coloured on its own.
        fillView.fillAt(256, 256, -1);
        await(() -> fillView.getExecutedTask().size() == 1);
        assertNotEquals(0, fillView.getEditedBitmap().getPixel(256, 256));
        assertEquals(0, fillView.getEditedBitmap().getPixel(20, 20));
    }

    @Test
    public void cancelledPickLeavesTheImportScreen() {
        Intent picker = pick();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // Idling runs the handling of the cancelled result before the checks.
        idle();
        assertFalse(activity.isFinishing());
        // pick cleared the application's started list, so null here means the cancel started no
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.gallery).isShown());
    }

    private Intent pick() {
        activity.findViewById(R.id.gallery).performClick();
        // peek leaves the picker intent queued for the activity, where receiveResult looks for the
        // request it answers.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Clearing the application's list means a later getNextStartedActivity on app returns only
        // what the result handling starts.
        shadowOf(app).clearNextStartedActivities();
        return picker;
    }
}
