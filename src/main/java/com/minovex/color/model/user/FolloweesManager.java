/*
 * Reads one user's followee list from a path built from the user id, a page at a time.
 */
package com.minovex.color.model.user;

import com.minovex.color.network2.BaseRequest;

public class FolloweesManager extends BaseRequest{
    public FolloweesManager(String userId) {
        super("/color/v1/user/" + userId + "/followees", true);
    }

    public void getFolloweesList(int offset, RequestCallback requestCallback) {
        // Params are cleared first so only limit and offset are sent; each page asks for 40 users
        // starting at offset.
        mParams.clear();
        mParams.put("limit", "" + 40);
        mParams.put("offset", String.valueOf(offset));
        readData(mParams, requestCallback);
    }
}
