/*
 * Request for a category's images in pages of 20 from the given offset. The values are written
 * into the inherited parameter map just before the read.
 */
package com.minovex.color.model.pages;

import com.minovex.color.network2.BaseRequest;

public class PagesImageManager extends BaseRequest {

    public PagesImageManager() {
        super("/category/images", true);
    }

    public void getImageList(String id, int offset, RequestCallback callback) {
        mParams.put("categoryId", id);
        mParams.put("offset", String.valueOf(offset));
        mParams.put("size", String.valueOf(20));

        readData(mParams, callback);
    }
}
