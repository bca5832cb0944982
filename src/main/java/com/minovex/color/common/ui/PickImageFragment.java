/*
 * Fragment base that takes a photo or picks one from the gallery through the TakePhoto library,
 * cropped square and compressed. getTakePhoto lazily builds a TakePhotoImpl bound through
 * TakePhotoInvocationHandler with this fragment as the InvokeListener, so permission checks go
 * through invoke. A call that must wait for a permission answer is kept and handed back in
 * onRequestPermissionsResult. Create, save-state and activity-result callbacks are passed to the
 * same TakePhoto instance so a capture can resume and finish. Success, failure and cancel only
 * reach the log here.
 */
package com.minovex.color.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.PermissionManager.TPermissionType;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

public class PickImageFragment extends BaseFragment implements TakePhoto.TakeResultListener,InvokeListener {
    private TakePhoto takePhoto;
    /**
     * Set only when invoke gets WAIT; it stays null if no permission wait happened.
     */
    private InvokeParam pendingParam;

    private static final String TAG = TakePhotoFragment.class.getName();



    private void configureOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // False selects the system picker instead of the library's own gallery.
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    public void pickImage(boolean isGallery) {
        // Output goes to a millisecond-stamped file, <millis>.jpg, under /temp on external
        // storage; the folder is created first when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        // Compression and options are applied again before every pick, on the one cached instance.
        enableCompression(takePhoto);

        configureOptions(takePhoto);
        // AspectX and AspectY of 1 force a square crop.
        CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).create();
        if (isGallery) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
        } else {
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built once and cached, so picks and lifecycle callbacks share the same state.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is pending; the param is kept so the blocked call can
        // run after the user answers.
        if (TPermissionType.WAIT.equals(type)) {
            this.pendingParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets the result first so it can finish the capture, crop and compress flow
        // before the base class handles it.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores any TakePhoto state saved in onSaveInstanceState, before the base class
        // restores its own.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the stored pending call and the permission outcome back to the library.
        PermissionManager.handlePermissionsResult(getActivity(), type, pendingParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Logs the length in bytes of the compressed output file.
        Log.i(TAG, "takeSuccess\uff1a" + new File(result.getImage().getCompressPath()).length());
    }

    private void enableCompression(TakePhoto takePhoto) {
        // Luban compression is capped with setMaxSize(1024 * 1024), that is 1,048,576.
        LubanOptions option = new LubanOptions.Builder()
                .setMaxSize(1024 * 1024)//配置压缩大小上限
                .create();
        CompressConfig config = CompressConfig.ofLuban(option);
        config.enablePixelCompress(false);//是否就开启像素压缩
        takePhoto.onEnableCompress(config, false);//配置压缩,是否显示压缩进度条
    }
}
