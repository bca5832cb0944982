/*
 * Requests a page of twenty gallery updates, optionally anchored at a given galleryId and limited
 * to a given user.
 */
package com.minovex.color.model.gallery;

import com.minovex.color.network2.BaseRequest;

public class GalleryListManager extends BaseRequest {

    public GalleryListManager() {
        super("/gallery/update/list", true);
    }

    public void getImageList(String userId, String galleryId, boolean filter, RequestCallback callback) {
        mParams.clear();
        mParams.put("size", "20");
        // A null galleryId or userId leaves its key out entirely instead of sending an empty
        // value. The filter flag becomes "true" or "false" for active.
        if (galleryId != null) {
            mParams.put("galleryId", galleryId);
        }
        mParams.put("active", String.valueOf(filter));

        if (userId != null) {
            // userId, 传了才有这个字段
            mParams.put("userId", userId);
        }
        readData(mParams, callback);
    }
}
