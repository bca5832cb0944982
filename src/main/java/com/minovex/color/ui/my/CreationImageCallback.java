/*
 * Handles the response of a request for the user's created images. Each parsed image is marked,
 * stored as JSON in the edited-image cache under its image id, and then handed to the fragment for
 * display. Success and error only reset the fragment's load state with true, and every callback
 * does nothing once the fragment fails the active check.
 */
package com.minovex.color.ui.my;

import com.minovex.color.App;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.pages.ColorImageList;
import com.minovex.library.base.JsonUtils;

import java.util.List;

class CreationImageCallback implements BaseRequest.RequestCallback {
    final MyCreationFragment fragment;

    CreationImageCallback(MyCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPartial(boolean isFromCace, String s) {
        if (ContextUtils.isFragmentActive(fragment)) {
            ColorImageList list = JsonUtils.fromJson(s, ColorImageList.class);
            // A body that fails to parse or has no image list ends here without showing anything
            // or resetting the load state.
            if (list == null || list.getImageList() == null) {
                return;
            }
            List<ColorImage> pages = list.getImageList();
            for (ColorImage img : pages) {
                img.markToFreeForDailyFree();
                EditedImageDao.getInstance(App.appContext).save(
                    img.getImageId(),
                    JsonUtils.toJson(img));
            }
            MyCreationFragment.showImages(fragment, pages);
        }
    }

    @Override
    public void onSuccess(String s) {
        if (ContextUtils.isFragmentActive(fragment)) {
            fragment.resetLoadState(true);
        }
    }

    @Override
    public void onError(String s) {
        if (ContextUtils.isFragmentActive(fragment)) {
            fragment.resetLoadState(true);
        }
    }
}
