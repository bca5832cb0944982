/*
 * Sends like and unlike requests for a user and a gallery entry to one endpoint. A like goes
 * through writeData, and an unlike goes through sendDataWithMethod using the HTTP DELETE method.
 */
package com.minovex.color.model.gallery;

import com.minovex.color.network2.BaseRequest;

public class GalleryLikeManager extends BaseRequest {

    public GalleryLikeManager() {
        super("/gallery/like", false);
    }

    public void doDisLike(String userId, String galleryId, RequestCallback callback) {
        mParams.put("userId", userId);
        mParams.put("galleryId", galleryId);
        sendDataWithMethod("DELETE", mParams, callback);
    }

    public void doLike(String userId, String galleryId, RequestCallback callback) {
        mParams.put("userId", userId);
        mParams.put("galleryId", galleryId);
        writeData(mParams, callback);
    }

    /**
     * Dispatches on the target state: true likes and false unlikes, passing on the same user,
     * gallery id and callback.
     */
    public void doUpdateState(boolean like, String userId, String galleryId, RequestCallback callback) {
        if (like) {
            doLike(userId, galleryId, callback);
        } else {
            doDisLike(userId, galleryId, callback);
        }
    }
}
