/*
 * Takes each partial response as a list of color images and picks one image that has an id, is not
 * already in ShareResultFragment.colorImages and has no edited file on disk. The pick is stored in
 * the shared static fields ShareResultFragment.colorImage and colorImages, so later responses skip
 * it. The pick's URL is then passed to Glide.
 */
package com.minovex.color.ui.share;

import com.minovex.color.App;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.pages.ColorImageList;
import com.minovex.library.base.JsonUtils;

final class ColorImageShareCallback implements BaseRequest.RequestCallback {

    @Override
    public void onSuccess(String json) {
    }

    @Override
    public void onError(String desc) {
    }

    @Override
    public void onPartial(boolean successful, String json) {
        ColorImageList colorImageList = JsonUtils.fromJson(json, ColorImageList.class);
        colorImageList.trimImage();
        for (ColorImage image : colorImageList.getImageList()) {
            // Skips images with no id, images picked by an earlier response (matched by contains)
            // and images whose edited file already exists.
            if (image.getImageId() == null || ShareResultFragment.colorImages.contains(image) || image.getEditedImageLocalStorageFile().exists())
                continue;
            ShareResultFragment.colorImage = image;
            ShareResultFragment.colorImages.add(ShareResultFragment.colorImage);
            break;
        }
        // This tests the static field, not a local variable. If no image in this response
        // qualified, an earlier pick is loaded again.
        if (ShareResultFragment.colorImage != null) {
            // Width and height are both the content width, so the crop URL asks for a square.
            com.bumptech.glide.Glide.with(App.appContext).load(UiUtils.buildCropUrl(ShareResultFragment.colorImage.getImageUrl(),
                    UiUtils.getContentWidth(), UiUtils.getContentWidth()));
        }
    }
}
