/*
 * Runs on the main thread with the raw response body. A null or empty body goes straight to
 * onError. Otherwise the body is parsed and handleResponse makes the single listener call,
 * reporting a failed parse as a null config.
 */
package com.minovex.promotion.config;

import android.text.TextUtils;

import com.minovex.promotion.bean.CommonResponse;
import com.minovex.promotion.bean.PlacementItem;

import java.util.ArrayList;

class ResponseNotifier implements Runnable {

    final ConfigRequestCallback outer;
    final String body;

    ResponseNotifier(ConfigRequestCallback callback, String s) {
        this.outer = callback;
        this.body = s;
    }

    @Override
    public void run() {
        if(TextUtils.isEmpty(body)) {
            outer.listener.onError(new Throwable("Config is null !"));
        } else {
            CommonResponse<ArrayList<PlacementItem>> commonResponse
                    = outer.fetcher.parseResponse(body);
            outer.fetcher.handleResponse(commonResponse , outer.listener);
        }
    }
}
