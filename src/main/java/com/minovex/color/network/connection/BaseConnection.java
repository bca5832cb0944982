/*
 * Subclasses build GET, POST, PUT or DELETE requests, and every path ends in execute, which sends
 * through HttpManager's shared client either on the calling thread or by enqueueing with a
 * ConnectionCallback. Either way the reply reaches handleResponse, which reads the body, parses it
 * as CommonResponse and posts onError, onPartial or onSuccess to the main thread. With useCache
 * set, GETs first deliver any stored JSON for the same url from a background thread, and
 * successful data is saved back under that url.
 */
package com.minovex.color.network.connection;

import android.os.Handler;
import android.os.Looper;

import com.minovex.color.App;
import com.minovex.color.common.http.bean.CommonResponse;
import com.minovex.color.cache2.HttpRequestDao;
import com.minovex.color.network.HttpManager;
import com.minovex.color.network2.BaseRequest;
import com.minovex.library.base.JsonUtils;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseConnection {

    /**
     * Static, so one thread serves all connections and cache reads run one at a time, in submit
     * order, off the main thread.
     */
    protected static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the latest call started on this connection, so cancel stops just that one.
     */
    private Call call;
    protected boolean useCache;

    public BaseConnection(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Sends a GET request to the url; when caching is enabled, a cached response is delivered first.
     * @param url server url
     * @param callback callback method
     */
    private void requestWithCache(HttpUrl url, BaseRequest.RequestCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        // The cache lookup runs on the executor while the network call starts right away, so the
        // cached onPartial(true, ...) has no fixed order against the network result.
        if(useCache) {
            executor.execute(() -> {
                // Keyed by the full url string including the query, the same form used when
                // saving.
                String cache = HttpRequestDao.getInstance(App.appContext).getJson(url.toString(), false);
                if(cache != null && callback != null) {
                    handler.post(() -> {
                        callback.onPartial(true, cache);
                    });
                }
            });
        }

        // GETs always run asynchronously.
        execute(request, callback, false);
    }

    /**
     * Sends a GET request to the url.
     * @param url server url
     * @param callback callback method
     */
    protected void sendRequest(HttpUrl url, BaseRequest.RequestCallback callback) {
        requestWithCache(url, callback);
    }

    /**
     * Sending a post request to the server with a data body
     *
     * @param urlStr server url
     * @param body   request body to send
     * @param callback callback method
     */
    private void sendBody(String urlStr, RequestBody body, BaseRequest.RequestCallback callback, boolean sync) {
        Request.Builder builder = new Request.Builder();
        builder.url(urlStr);
        builder.post(body);

        execute(builder.build(), callback, sync);
    }

    /**
     * 发送post方法
     */
    protected void post(String urlStr, RequestBody body, BaseRequest.RequestCallback callback) {
        // Always asynchronous; subclasses call postRequest directly to choose a blocking send.
        postRequest(urlStr, body, callback, false);
    }

    protected void postRequest(String urlStr, RequestBody body, BaseRequest.RequestCallback callback, boolean sync) {
        sendBody(urlStr, body, callback, sync);
    }

    public void cancel() {
        if(call != null && !call.isCanceled())
            call.cancel();
    }

    /**
     * 发送带method 的 请求
     * @param urlStr 链接
     * @param method delete put
     */
    protected void sendWithMethod(String method, String urlStr, RequestBody body, BaseRequest.RequestCallback callback) {

        Request request = null;
        // Matched case-sensitively; any method other than "PUT" or "DELETE" leaves request null,
        // so nothing is sent and the callback is never called.
        switch (method) {
            case "PUT":
                Request.Builder putBuilder = new Request.Builder();
                putBuilder.url(urlStr);
                putBuilder.put(body);
                request = putBuilder.build();
                break;

            case "DELETE":
                Request.Builder deleteBuilder = new Request.Builder();
                deleteBuilder.url(urlStr);
                deleteBuilder.delete(body);
                request = deleteBuilder.build();
                break;
        }

        if(request != null) {
            execute(request, callback, false);
        }
    }

    /**
     * 开始执行请求
     */
    private void execute(final Request request, final BaseRequest.RequestCallback callback, boolean sync) {
        c.h.a.a_2.d("AbsConnection", request == null ? "Request is null !" : request.toString());
        // Overwrites the call field, which cancel and the cache save both read.
        call = HttpManager.INSTANCE.getLongTimeClient().newCall(request);

        // The blocking branch runs on the caller's thread; an IOException calls onError directly
        // there, not through the handler.
        if(sync) {
            try {
                Response response = call.execute();
                handleResponse(call, callback, response);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        } else {
            // Passes this connection so the callback can reach its handler and handleResponse.
            call.enqueue(new ConnectionCallback(this, callback, request));
        }
    }

    /**
     * Parses the server response and reports the result to the callback on the main thread.
     */
    void handleResponse(Call call, BaseRequest.RequestCallback callback, Response httpResponse) throws IOException {

        // Any status other than 200, even 201 or 204, is an error, e.g. "Not Found code#404"; the
        // body is closed to release the connection.
        if(httpResponse.code() != 200) {
            if (callback != null) {
                handler.post(() -> {
                    callback.onError(httpResponse.message() + " code#" + httpResponse.code());
                });
            }

            if(httpResponse.body() != null) {
                httpResponse.body().close();
            }

            return;
        }

        String jsonString = null;

        try {
            // Reads the whole body into memory; if that throws, jsonString stays null and the
            // branch below reports it.
            jsonString = httpResponse.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonString == null) {
            if (callback != null) {
                handler.post(() -> {
                    callback.onError("jsonString is null");
                });
            }

            httpResponse.body().close();
            return;
        }

        final String responseJson = jsonString;
        try {
            CommonResponse response = JsonUtils.fromJson(jsonString, CommonResponse.class);
            // A call cancelled while in flight reports onSuccess(null) instead of an error.
            if (call != null && call.isCanceled()) {
                if(callback != null){
                    handler.post(() -> {
                        callback.onSuccess(null);
                    });
                }
            } else if (response.status.code == 0) {
                if (callback != null) {
                    if (response.data == null) {
                        handler.post(() -> {
                            callback.onPartial(false, null);
                        });
                    } else {
                        String dataJson = JsonUtils.toJson(response.data);
                        handler.post(()-> {
                            callback.onPartial(false, dataJson);
                        });

                        if(useCache) {
                            // Saved only when a callback was given and data is present, keyed by
                            // the url of this connection's latest call.
                            HttpRequestDao.getInstance(App.appContext).saveJson(this.call.request().url().toString(), dataJson);
                        }
                    }
                }
            } else {
                if (callback != null) {
                    handler.post(() -> {
                        callback.onError(httpResponse.body().contentType() + "==== " + response.status.message + "#" + response.status.code);
                    });
                }
            }
        } catch (Exception e) {
            // Unparseable JSON, or a null response or status, ends here and reports the content
            // type with the raw body.
            if (callback != null) {
                handler.post(() -> {
                    callback.onError(httpResponse.body().contentType() + "==== " + responseJson);
                });
            }
        } finally {
            httpResponse.body().close();
        }
    }

}
