/*
 * Request bound to one device's VIP-flag path; setVip puts the flag as the string "true" or
 * "false" into the inherited parameters and sends them with PUT.
 */
package com.minovex.color.model.common;

import com.minovex.color.network2.BaseRequest;

public class UserVipStateManager extends BaseRequest {

    public UserVipStateManager(String deviceId) {
        super("/color/v1/user/" + deviceId + "/is_vip", false);
    }

    public void setVip(boolean isVip, RequestCallback callback) {
        mParams.put("is_vip", String.valueOf(isVip));
        sendDataWithMethod("PUT", mParams, callback);
    }
}
