/*
 * Runs on the main thread and passes the network IOException from a failed fetch straight to the
 * listener's onError.
 */
package com.minovex.promotion.config;

import java.io.IOException;

class FailureNotifier implements Runnable {

    final ConfigRequestCallback outer;
    final IOException error;

    FailureNotifier(ConfigRequestCallback callback, IOException e) {
        this.outer = callback;
        error = e;
    }

    @Override
    public void run() {
        outer.listener.onError(error);
    }
}
