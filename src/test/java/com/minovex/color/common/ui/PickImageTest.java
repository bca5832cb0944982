/*
 * Runs a whole gallery pick through PickImageFragment in Robolectric. pickImage first requests a
 * runtime permission, and the test grants it and replays the result to the activity. The fragment
 * then fires a GET_CONTENT picker, which the test answers with a 400 by 300 PNG file. The Picker
 * subclass records the compressed path that TakePhoto reports, and decoding that file must give a
 * 300 by 300 square, whose side equals the picture's shorter edge.
 */
package com.minovex.color.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A gallery pick through PickImageFragment: it waits for the storage permission, opens the picker
 * once granted, and the picked photo comes back cut square.
 */
@RunWith(RobolectricTestRunner.class)
public class PickImageTest {

    /**
     * Public and static, as fragments must be so the framework can re-create them through the
     * no-argument constructor.
     */
    public static class Picker extends PickImageFragment {
        /**
         * Compressed image path from the last successful pick; stays null until takeSuccess runs.
         */
        String result;

        @Override
        public void takeSuccess(TResult result) {
            // The parent's handling runs before the path is recorded, so the fragment behaves as
            // it does in the app.
            super.takeSuccess(result);
            this.result = result.getImage().getCompressPath();
        }
    }

    @Test
    public void pickedPhotoComesBackSquare() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Picker fragment = new Picker();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "pick").commitNow();
        fragment.pickImage(true);
        ShadowActivity shadow = shadowOf(activity);
        // With the storage permission not yet granted, the first activity pickImage starts is the
        // system permission request, not the picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
        // Granting at the application shadow makes later permission checks pass too, not just the
        // callback below.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(permissions);
        // The request code and permissions are taken from the recorded request, so
        // FragmentActivity routes the result back to the fragment that asked.
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // peek leaves the picker intent queued; receiveResult below matches the answer to it by
        // this same intent.
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // A landscape bitmap written as lossless PNG to the cache directory, so the picked file
        // has a known 400 by 300 size.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream stream = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Answers the picker with a file URI as a gallery would. The next line reads the result
        // straight away, so cropping, compressing and takeSuccess must all have finished within
        // this call.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // decodeFile gives null for a missing file, so a result path that was never set fails here
        // with a NullPointerException.
        Bitmap result = BitmapFactory.decodeFile(fragment.result);
        assertEquals(300, result.getWidth());
        assertEquals(300, result.getHeight());
    }
}
