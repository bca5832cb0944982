/*
 * Parses a profile reply into a User and passes it to the fragment's bindUser, for cached and
 * network parts alike. It does so only while the fragment is still active; final success and
 * errors change nothing on screen.
 */
package com.minovex.color.ui.user;

import com.minovex.color.network2.BaseRequest;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.model.user.User;
import com.minovex.library.base.JsonUtils;

class UserInfoLoadCallback implements BaseRequest.RequestCallback {
    final UserInfoFragment fragment;

    UserInfoLoadCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPartial(boolean fromCache, String response) {
        // Stops a reply that arrives after the fragment has gone from touching views that may no
        // longer exist.
        if (ContextUtils.isFragmentActive(fragment)) {
            User user = JsonUtils.fromJson(response, User.class);
            fragment.bindUser(user);
        }
    }

    @Override
    public void onSuccess(String response) {
        // do nothing
    }

    @Override
    public void onError(String errorMsg) {
        // do nothing
    }
}
