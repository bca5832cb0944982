/*
 * Implements the request callback interface for the rate-us flow and keeps the RateUsFragment it
 * was created for; success, partial and error responses each arrive through their own method.
 */
package com.minovex.color.ui.setting;

import com.minovex.color.network2.BaseRequest;

class RateUsCallback implements BaseRequest.RequestCallback {

    final RateUsFragment fragment;

    RateUsCallback(RateUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onPartial(boolean isRecent, String response) {

    }

    @Override
    public void onError(String response) {

    }
}
