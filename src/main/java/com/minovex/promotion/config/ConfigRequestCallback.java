package com.minovex.promotion.config;

import d.M;
import d.f_2;
import d.g_2;

import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;

class ConfigRequestCallback implements g_2 {

    final ConfigFetcher fetcher;
    final ConfigFetcher.ConfigListener listener;

    ConfigRequestCallback(ConfigFetcher fetcher, ConfigFetcher.ConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    @Override
    public void a(f_2 call, IOException e) {
        fetcher.handler.post(new FailureNotifier(this , e));
    }

    @Override
    public void a(f_2 call, M
                                  response) {
        String body = null;
        try {
            body = response.c().i();
        } catch (IOException | IllegalCharsetNameException e) {
            e.printStackTrace();
        }
        fetcher.handler.post(new ResponseNotifier(this , body));
    }
}
