/*
 * Reads one page of a user's published gallery list, sending the userId, the starting offset as
 * text and a fixed page size of 20 to the list path.
 */
package com.minovex.color.model.work;

import com.minovex.color.network2.BaseRequest;

public class UserPublishedListManager extends BaseRequest {

    public UserPublishedListManager() {
        super("/color/v1/user/gallery/list", true);
    }

    public void getImageList(String userId, int offset, RequestCallback callback) {
        mParams.put("userId", userId);
        mParams.put("offset", String.valueOf(offset));
        mParams.put("size", "20");

        readData(mParams, callback);
    }

}
