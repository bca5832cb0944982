/*
 * Signs in by writing a firebase-type request that carries the given id token to the sign-in path.
 */
package com.minovex.color.model.user;

import com.minovex.color.network2.BaseRequest;

public class LoginManager extends BaseRequest {
    public LoginManager() {
        super("/color/v1/oauth/sign_in", false);
    }

    public void doLogin(String token, RequestCallback requestCallback) {
        mParams.put("type", "firebase");
        mParams.put("idToken", token);
        writeData(mParams, requestCallback);
    }
}
