/*
 * Registers a push token with the server, sending it along with the device's default time zone ID
 * and a language code from LocaleUtils. The values go through the inherited mParams and writeData.
 */
package com.minovex.color.common.model;

import com.minovex.color.network2.BaseRequest;
import com.minovex.library.base.LocaleUtils;

import java.util.TimeZone;

public class RefreshFCMTokenManager extends BaseRequest {

    private static final String API_NAME = "/fcm/registToken";

    public RefreshFCMTokenManager() {
        super(API_NAME);
    }

    public void refreshFCMToken(String token, RequestCallback callback) {
        mParams.put("token",token);
        // The zone is read on each call, so a time-zone change on the device shows up in the next
        // refresh.
        mParams.put("timezone", TimeZone.getDefault().getID());
        mParams.put("language", LocaleUtils.getLanguage2());
        writeData(mParams,callback);
    }
}
