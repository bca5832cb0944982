/*
 * Submits an entry to the gallery by posting the user id, image id, figure and colour map URL to
 * the insert endpoint through writeData, one request per call.
 */
package com.minovex.color.model.gallery;

import com.minovex.color.network2.BaseRequest;

public class GalleryPublishManager extends BaseRequest {

    public GalleryPublishManager() {
        super("/gallery/insert", true);
    }

    public void doPublish(String userId, String imageId, String figure, String imageColorMapUrl, RequestCallback callback) {
        mParams.put("imageId", imageId);
        mParams.put("galleryFigure", figure);
        mParams.put("userId", userId);
        mParams.put("imageColorMapUrl", imageColorMapUrl);
        writeData(mParams, callback);
    }
}
