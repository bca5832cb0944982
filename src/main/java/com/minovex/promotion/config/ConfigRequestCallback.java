/*
 * Receives the OkHttp result on a background thread and reposts it to the fetcher's main-thread
 * handler. Failures are wrapped in FailureNotifier and bodies in ResponseNotifier, so the listener
 * is only ever called on the main thread.
 */
package com.minovex.promotion.config;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;

class ConfigRequestCallback implements Callback {

    final ConfigFetcher fetcher;
    final ConfigFetcher.ConfigListener listener;

    ConfigRequestCallback(ConfigFetcher fetcher, ConfigFetcher.ConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fetcher.handler.post(new FailureNotifier(this , e));
    }

    @Override
    public void onResponse(Call call, Response
                                  response) {
        String body = null;
        try {
            // If reading the body throws, body stays null, which ResponseNotifier then reports as
            // an error.
            body = response.body().string();
        } catch (IOException | IllegalCharsetNameException e) {
            e.printStackTrace();
        }
        fetcher.handler.post(new ResponseNotifier(this , body));
    }
}
