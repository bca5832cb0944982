/*
 * Posts a gallery id to the view endpoint through writeData, to record one view of that entry.
 */
package com.minovex.color.model.gallery;

import com.minovex.color.network2.BaseRequest;

public class GalleryImageViewCountManager extends BaseRequest {

    public GalleryImageViewCountManager() {
        super("/gallery/view", true);
    }

    public void incrementViewCount(String galleryId, RequestCallback callback) {
        mParams.put("galleryId", galleryId);
        writeData(mParams, callback);
    }
}
