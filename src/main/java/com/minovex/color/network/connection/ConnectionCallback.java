/*
 * Bridges OkHttp's asynchronous callback back to the connection. Failures are posted to the main
 * thread as onError, and responses go to handleResponse, which posts its own results.
 */
package com.minovex.color.network.connection;

import com.minovex.color.network2.BaseRequest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

class ConnectionCallback implements Callback {

    final BaseConnection connection;
    final BaseRequest.RequestCallback callback;
    final Request request;

    ConnectionCallback(BaseConnection connection, BaseRequest.RequestCallback callback, Request request) {
        this.connection = connection;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        //Resolve when the request fails
        if(callback != null) {
            final BaseRequest.RequestCallback callbackCopy = callback;
            final Request requestCopy = request;
            // Network errors such as timeouts reach the caller as the IOException message.
            connection.handler.post(() -> {
                callbackCopy.onError(e.getMessage());
                c.h.a.a_2.c("AbsConnection", requestCopy + " Failure ! Exception = " + e.toString());
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs on OkHttp's worker thread, so the body is read off the main thread.
        connection.handleResponse(call, callback, response);
    }
}
