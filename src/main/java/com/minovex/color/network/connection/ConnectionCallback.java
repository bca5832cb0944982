package com.minovex.color.network.connection;

import com.minovex.color.network2.BaseRequest;

import d.I;
import d.M;
import d.f_2;
import d.g_2;

import java.io.IOException;

/**
 * Bridges the asynchronous client callback to the request callback on the main thread.
 */
class ConnectionCallback implements g_2 {

    final BaseConnection connection;
    final BaseRequest.RequestCallback callback;
    final I request;

    ConnectionCallback(BaseConnection connection, BaseRequest.RequestCallback callback, I request) {
        this.connection = connection;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void a(f_2 call, final IOException e) {
        //Resolve when the request fails
        if(callback != null) {
            // Captured into locals for the posted lambda, which runs later on the main looper.
            final BaseRequest.RequestCallback callbackCopy = callback;
            final I requestCopy = request;
            connection.handler.post(() -> {
                callbackCopy.onError(e.getMessage());
                c.h.a.a_2.c("AbsConnection", requestCopy + " Failure ! Exception = " + e.toString());
            });
        }
    }

    @Override
    public void a(f_2 call, M response) throws IOException {
        // Success, cancellation and error paths are all decided in handleResponse.
        connection.handleResponse(call, callback, response);
    }
}
