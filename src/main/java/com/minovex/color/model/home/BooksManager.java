/*
 * Reads the category book list from a given offset by putting the offset into mParams and calling
 * readData.
 */
package com.minovex.color.model.home;

import com.minovex.color.network2.BaseRequest;

public class BooksManager extends BaseRequest {
    public BooksManager() {
        super("/category/books", false);
    }

    public void getBooks(int offset, RequestCallback callback) {
        mParams.put("offset", String.valueOf(offset));
        readData(mParams, callback);
    }

}
