/*
 * Targets one user's followers path, or with a follower id a single follower entry, to read pages
 * of followers, follow through a write and unfollow through a DELETE.
 */
package com.minovex.color.model.user;

import com.minovex.color.network2.BaseRequest;

public class FollowersManager extends BaseRequest{
    public FollowersManager(String userId) {
        super("/color/v1/user/" + userId + "/followers", false);
    }

    public FollowersManager(String userId, String followerId) {
        super("/color/v1/user/" + userId + "/followers/" + followerId, false);
    }

    public void follow(RequestCallback requestCallback) {
        // Params are cleared so the write carries no fields; the path alone names whom to follow.
        mParams.clear();
        writeData(mParams, requestCallback);
    }

    public void getFollowList(int offset, RequestCallback requestCallback) {
        // Removes any earlier params, then asks for 40 users starting at the given offset.
        mParams.clear();
        mParams.put("limit", "" + 40);
        mParams.put("offset", String.valueOf(offset));
        readData(mParams, requestCallback);
    }

    public void unfollow(RequestCallback requestCallback) {
        mParams.clear();
        sendDataWithMethod("DELETE", mParams, requestCallback);
    }
}
