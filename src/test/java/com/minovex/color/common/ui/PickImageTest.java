package com.minovex.color.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A gallery pick wired the way PickImageFragment wires it (it does not compile yet): the pick
 * waits for the storage permission, opens the picker once granted, and the picked photo comes
 * back cut square and within the size limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickImageTest {

    public static class PickFragment extends Fragment implements TakePhoto.TakeResultListener, InvokeListener {
        TakePhoto takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        InvokeParam pendingParam;
        String result;

        @Override
        public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
            PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
            if (PermissionManager.TPermissionType.WAIT.equals(type)) {
                pendingParam = invokeParam;
            }
            return type;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionManager.handlePermissionsResult(getActivity(), type, pendingParam, this);
        }

        @Override
        public void takeSuccess(TResult result) {
            this.result = result.getImage().getCompressPath();
        }

        @Override
        public void takeFail(TResult result, String msg) {
            this.result = "fail " + msg;
        }

        @Override
        public void takeCancel() {
            this.result = "cancel";
        }
    }

    @Test
    public void pickedPhotoComesBackSquareAndWithinTheLimit() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickFragment fragment = new PickFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "pick").commitNow();
        File out = new File(activity.getCacheDir(), "out.jpg");
        fragment.takePhoto.onEnableCompress(CompressConfig.ofLuban(new LubanOptions.Builder().setMaxSize(30000).create()), false);
        fragment.takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(out),
                new CropOptions.Builder().setAspectX(1).setAspectY(1).create());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                photo.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream stream = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(out.getPath(), fragment.result);
        Bitmap result = BitmapFactory.decodeFile(out.getPath());
        assertEquals(300, result.getWidth());
        assertEquals(300, result.getHeight());
        assertTrue(out.length() <= 30000);
    }
}
