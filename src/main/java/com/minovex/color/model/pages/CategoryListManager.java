/*
 * Request for the categories endpoint. getCategoryList sends the inherited parameter map as it
 * stands and answers through the callback.
 */
package com.minovex.color.model.pages;

import com.minovex.color.network2.BaseRequest;

public class CategoryListManager extends BaseRequest {

    public CategoryListManager() {
        super("/categories", true);
    }

    public void getCategoryList(RequestCallback requestCallback) {
        readData(mParams, requestCallback);
    }
}
