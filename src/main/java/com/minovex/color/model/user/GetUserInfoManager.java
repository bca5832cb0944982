/*
 * Reads the profile of the user named in the constructor's path, sending whatever mParams
 * currently holds.
 */
package com.minovex.color.model.user;

import com.minovex.color.network2.BaseRequest;

public class GetUserInfoManager extends BaseRequest {
    public GetUserInfoManager(String userId) {
        super("/color/v1/user/"+userId, false);
    }

    public void getInfo(RequestCallback requestCallback) {
        readData(mParams, requestCallback);
    }
}
