/*
 * Handles the login response for one Firebase token: onPartial parses it as a LoginResult,
 * attaches the token to the user and completes the login, while onSuccess and onError both send
 * the activity down its failure path.
 */
package com.minovex.color.ui.welcome;

import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.user.LoginResult;
import com.minovex.color.model.user.User;
import com.minovex.library.base.JsonUtils;

class LoginCallback implements BaseRequest.RequestCallback {
    /**
     * Kept so the parsed User carries the same token that was passed to LoginManager.doLogin.
     */
    final String token;
    final LoginActivity activity;

    LoginCallback(LoginActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }
    @Override
    public void onPartial(boolean cached, String response) {
        User user = JsonUtils.fromJson(response, LoginResult.class).getUserInfo();
        user.setToken(token);
        LoginActivity.notifyLoginSuccess(activity, user);
    }

    @Override
    public void onSuccess(String msg) {
        activity.handleLoginFailure();
    }

    @Override
    public void onError(String msg) {
        activity.handleLoginFailure();
    }
}
