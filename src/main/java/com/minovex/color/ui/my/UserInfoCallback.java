/*
 * Copies a user-info response into UserProxy's base info and rebinds MyWorkFragment's user views.
 * Every callback clears fragment.userInfoLoading, so the flag does not stay set after any reply.
 */
package com.minovex.color.ui.my;

import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.download.ContextUtils;
import com.minovex.library.base.JsonUtils;

class UserInfoCallback implements BaseRequest.RequestCallback {

    final private MyWorkFragment fragment;

    UserInfoCallback(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPartial(boolean isMock, String result) {
        fragment.userInfoLoading = false;
        // The result is dropped if the fragment is no longer active or the user logged out while
        // the request ran. The loading flag has already been cleared above.
        if (!ContextUtils.isFragmentActive(fragment) || !UserProxy.getInstance().isLogin()) {
            return;
        }
        User user = JsonUtils.fromJson(result, User.class);
        // A response that JsonUtils parses to null leaves the stored user untouched.
        if (user != null) {
            UserProxy.getInstance().copyBaseInfo(user);
            fragment.bindUserInfo();
        }
    }

    @Override
    public void onSuccess(String result) {
        fragment.userInfoLoading = false;
    }

    @Override
    public void onError(String result) {
        fragment.userInfoLoading = false;
    }
}
