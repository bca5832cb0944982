/*
 * Calls the sign-out path through the inherited read request with the current params.
 */
package com.minovex.color.model.user;

import com.minovex.color.network2.BaseRequest;

public class LogoutManager extends BaseRequest {
    public LogoutManager() {
        super("/color/v1/oauth/sign_out", false);
    }

    public void doLogout(RequestCallback requestCallback) {
        readData(mParams, requestCallback);
    }
}
