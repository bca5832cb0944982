/*
 * Fetches one page of gallery entries from the followees of the user whose id is built into the
 * path.
 */
package com.minovex.color.model.gallery;

import com.minovex.color.network2.BaseRequest;

public class FolloweesGalleryListManager extends BaseRequest {

    public FolloweesGalleryListManager(String uid) {
        super("/color/v1/user/" + uid + "/followees/gallery/list", true);
    }

    public void getImageList(int offset, RequestCallback callback) {
        // Clearing first keeps keys from an earlier call out of this request. Each page asks for
        // twenty items with active fixed to "false".
        mParams.clear();
        mParams.put("size", "20");
        mParams.put("offset", String.valueOf(offset));
        mParams.put("active", "false");
        readData(mParams, callback);
    }
}
