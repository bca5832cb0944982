/*
 * Sends one request to the gallery update path with the DELETE method, carrying the given
 * galleryId and handing the outcome to the caller's callback.
 */
package com.minovex.color.model.work;

import com.minovex.color.network2.BaseRequest;

public class DeletePublishedManager extends BaseRequest {

    public DeletePublishedManager() {
        super("/color/v1/user/gallery/update", false);
    }

    public void doDelete(String galleryId, RequestCallback callback) {
        mParams.put("galleryId", galleryId);
        sendDataWithMethod("DELETE", mParams, callback);
    }
}
