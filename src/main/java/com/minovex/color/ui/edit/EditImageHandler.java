package com.minovex.color.ui.edit;

import android.os.Handler;
import android.os.Message;

import com.minovex.color.download.ContextUtils;

/**
 * Runs the editor's steps on the main thread: 1001 hands over the picture LoadImageThread decoded,
 * 1002 applies the colour group chosen in the dialog.
 */
class EditImageHandler extends Handler {
    final EditImageFragment fragment;

    EditImageHandler(EditImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!ContextUtils.isFragmentActive(fragment)) {
            return;
        }
        switch (msg.what) {
            case 1001:
                LoadImageThread loaded = (LoadImageThread) msg.obj;
                // The listener and the machine must be in place before the image is shown, since
                // the first touch and the first draw use them.
                fragment.fillView.setFillColorEventListener(fragment.fillListener);
                fragment.fillView.setupMachine(loaded.colorLayer, loaded.regionMap,
                        loaded.areaMap, loaded.executedTasks);
                fragment.fillView.setForegroundBitmap(loaded.lineArt);
                fragment.resetLoadState(false);
                fragment.setupIndicator();
                fragment.image.onEditFragmentImageLoaded(fragment.getContext());
                break;
            case 1002:
                fragment.applyColorGroupState();
                break;
        }
    }
}
