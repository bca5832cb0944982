/*
 * Reads the image list path with one parameter, imageIdList, set to the caller's id string, and
 * passes the result to the callback.
 */
package com.minovex.color.model.work;

import com.minovex.color.network2.BaseRequest;

public class ImageListManager extends BaseRequest {

    public ImageListManager() {
        super("/image/imageList", true);
    }

    public void getImageList(String ids, RequestCallback callback) {
        mParams.put("imageIdList", ids);
        readData(mParams, callback);
    }

}
