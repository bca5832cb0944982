/*
 * Takes each partial response as a gallery list and picks one entry. The entry must have a color
 * image with an id, must not already be in ShareResultFragment.galleryImages, and must have no
 * edited file on disk. The pick is stored in the shared static fields galleryImage and
 * galleryImages, so later responses skip it. Glide is then given a square crop of its gallery
 * figure.
 */
package com.minovex.color.ui.share;

import com.minovex.color.App;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.library.base.JsonUtils;

final class GalleryShareCallback implements BaseRequest.RequestCallback {

    @Override
    public void onSuccess(String json) {
    }

    @Override
    public void onError(String desc) {
    }

    @Override
    public void onPartial(boolean successful, String json) {
        GalleryImageList galleryImageList = JsonUtils.fromJson(json, GalleryImageList.class);
        for (GalleryImage galleryImage : galleryImageList.getGalleryList()) {
            ColorImage image = galleryImage.getColorImage();
            // Duplicates are matched by GalleryImage, not by its ColorImage. Entries without a
            // color image are skipped before any of its getters run.
            if (image == null || image.getImageId() == null || ShareResultFragment.galleryImages.contains(galleryImage)
                    || image.getEditedImageLocalStorageFile().exists()) continue;
            ShareResultFragment.galleryImage = galleryImage;
            ShareResultFragment.galleryImages.add(ShareResultFragment.galleryImage);
            break;
        }
        // If nothing qualified this time, the previous galleryImage is still set and is loaded
        // again.
        if (ShareResultFragment.galleryImage != null) {
            com.bumptech.glide.Glide.with(App.appContext).load(UiUtils.buildCropUrl(ShareResultFragment.galleryImage.getGalleryFigure(),
                    UiUtils.getContentWidth(), UiUtils.getContentWidth()));
        }
    }
}
