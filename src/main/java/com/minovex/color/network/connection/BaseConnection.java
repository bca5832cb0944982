package com.minovex.color.network.connection;

import android.os.Handler;
import android.os.Looper;

import com.minovex.color.App;
import com.minovex.color.common.http.bean.CommonResponse;
import com.minovex.color.cache2.HttpRequestDao;
import com.minovex.color.network.HttpManager;
import com.minovex.color.network2.BaseRequest;
import com.minovex.library.base.JsonUtils;

import d.A;
import d.I;
import d.L;
import d.M;
import d.f_2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All requests share one single-threaded executor for cache reads, so cached lookups run in order.
 */
public abstract class BaseConnection {

    protected static ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the most recent call is kept, so cancel() affects just the last request started on this
     * connection.
     */
    private f_2 call;
    protected boolean useCache;

    public BaseConnection(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Sends a GET request to the url; when caching is enabled, a cached response is delivered first.
     * @param url server url
     * @param callback callback method
     */
    private void requestWithCache(A url, BaseRequest.RequestCallback callback) {
        I.a_2 builder = new I.a_2();
        builder.a(url);
        I request = builder.a();

        // The cached copy is read in the background and delivered as onPartial(true, ...); the
        // network result may arrive before or after it.
        if(useCache) {
            executor.execute(() -> {
                String cache = HttpRequestDao.getInstance(App.appContext).getJson(url.toString(), false);
                if(cache != null && callback != null) {
                    handler.post(() -> {
                        callback.onPartial(true, cache);
                    });
                }
            });
        }

        // Always asynchronous for GET.
        execute(request, callback, false);
    }

    /**
     * Sends a GET request to the url.
     * @param url server url
     * @param callback callback method
     */
    protected void sendRequest(A url, BaseRequest.RequestCallback callback) {
        requestWithCache(url, callback);
    }

    /**
     * Sending a post request to the server with a data body
     *
     * @param urlStr server url
     * @param body   request body to send
     * @param callback callback method
     */
    private void sendBody(String urlStr, L body, BaseRequest.RequestCallback callback, boolean sync) {
        I.a_2 builder = new I.a_2();
        builder.b(urlStr);
        builder.b(body);

        execute(builder.a(), callback, sync);
    }

    /**
     * 发送post方法
     */
    protected void post(String urlStr, L body, BaseRequest.RequestCallback callback) {
        postRequest(urlStr, body, callback, false);
    }

    protected void postRequest(String urlStr, L body, BaseRequest.RequestCallback callback, boolean sync) {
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
    protected void sendWithMethod(String method, String urlStr, L body, BaseRequest.RequestCallback callback) {

        I request = null;
        // Any method other than PUT or DELETE builds no request, and the callback is never
        // invoked.
        switch (method) {
            case "PUT":
                I.a_2 putBuilder = new I.a_2();
                putBuilder.b(urlStr);
                putBuilder.c(body);
                request = putBuilder.a();
                break;

            case "DELETE":
                I.a_2 deleteBuilder = new I.a_2();
                deleteBuilder.b(urlStr);
                deleteBuilder.a(body);
                request = deleteBuilder.a();
                break;
        }

        if(request != null) {
            execute(request, callback, false);
        }
    }

    /**
     * 开始执行请求
     */
    private void execute(final I request, final BaseRequest.RequestCallback callback, boolean sync) {
        c.h.a.a_2.d("AbsConnection", request == null ? "Request is null !" : request.toString());
        call = HttpManager.INSTANCE.getLongTimeClient().a(request);

        // The synchronous path calls the callback on the calling thread; in the catch block a null
        // callback would throw.
        if(sync) {
            try {
                M response = call.execute();
                handleResponse(call, callback, response);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        } else {
            // Asynchronous results reach the callback through the main-thread handler.
            call.a(new ConnectionCallback(this, callback, request));
        }
    }

    /**
     * Parses the server response and reports the result to the callback on the main thread.
     */
    void handleResponse(f_2 call, BaseRequest.RequestCallback callback, M httpResponse) throws IOException {

        // Only status 200 counts as success; other 2xx codes are reported as errors.
        if(httpResponse.e() != 200) {
            if (callback != null) {
                handler.post(() -> {
                    callback.onError(httpResponse.j() + " code#" + httpResponse.e());
                });
            }

            if(httpResponse.c() != null) {
                httpResponse.c().close();
            }

            return;
        }

        String jsonString = null;

        try {
            // The body can be read only once, so the string is kept for the error message below.
            jsonString = httpResponse.c().i();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonString == null) {
            if (callback != null) {
                handler.post(() -> {
                    callback.onError("jsonString is null");
                });
            }

            httpResponse.c().close();
            return;
        }

        final String responseJson = jsonString;
        try {
            CommonResponse response = JsonUtils.fromJson(jsonString, CommonResponse.class);
            // A canceled call still gets onSuccess(null) rather than silence.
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

                        // The cache key is the final request URL, matching the key read in
                        // requestWithCache.
                        if(useCache) {
                            HttpRequestDao.getInstance(App.appContext).saveJson(this.call.o().g().toString(), dataJson);
                        }
                    }
                }
            } else {
                if (callback != null) {
                    handler.post(() -> {
                        callback.onError(httpResponse.c().f() + "==== " + response.status.message + "#" + response.status.code);
                    });
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                handler.post(() -> {
                    callback.onError(httpResponse.c().f() + "==== " + responseJson);
                });
            }
        } finally {
            // The body is closed on every path after parsing, including failures.
            httpResponse.c().close();
        }
    }

}
