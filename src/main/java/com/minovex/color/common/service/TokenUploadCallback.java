/*
 * Logs the result of the token upload under the "FM" tag; each of the three callbacks only writes
 * its response text to the debug log.
 */
package com.minovex.color.common.service;

import android.util.Log;

import com.minovex.color.network2.BaseRequest;

final class TokenUploadCallback implements BaseRequest.RequestCallback {
    TokenUploadCallback() {
    }

    @Override
    public void onPartial(boolean b, String s) {
        Log.d("FM", "uplaod token onDataSuccess: " + s);
    }

    @Override
    public void onSuccess(String s) {
        Log.d("FM", "uplaod token onDataCancel " + s);
    }

    @Override
    public void onError(String s) {
        Log.d("FM", "uplaod token onDataFailed: " + s);
    }
}
