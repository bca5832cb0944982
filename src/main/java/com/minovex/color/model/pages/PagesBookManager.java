/*
 * Request for a category's book images. Each call clears earlier parameters, then sends categoryId
 * and offset, and adds size only when it is positive.
 */
package com.minovex.color.model.pages;

import com.minovex.color.network2.BaseRequest;

public class PagesBookManager extends BaseRequest {

    public PagesBookManager() {
        super("/category/bookImages", true);
    }

    public void getBookList(String categoryId, int offset, int size, RequestCallback requestCallback) {
        mParams.clear();
        mParams.put("categoryId", categoryId);
        mParams.put("offset", String.valueOf(offset));
        if (size > 0) {
            mParams.put("size", String.valueOf(size));
        }
        readData(mParams, requestCallback);
    }
}
