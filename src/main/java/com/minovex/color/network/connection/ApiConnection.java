package com.minovex.color.network.connection;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.minovex.color.ConfigStrings;
import com.minovex.color.network.HttpManager;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.network2.CallbackWrapper;
import com.minovex.color.util2.TextFormatUtils;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

/**
 * Connection bound to one URL; relative paths are prefixed with the configured API base URL.
 */
public class ApiConnection extends BaseConnection {
    protected String url ;

    public ApiConnection(String server, boolean useCache) {
        super(useCache);
        url = resolveUrl(server);
    }

    /**
     * Check whether a certain string represents an absolute URI
     *
     * @param target the url to check
     * @return true if is absolute
     */
    private static boolean isAbsoluteUrl(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }

        Uri uri = Uri.parse(target);

        return uri.isAbsolute();
    }

    /**
     * Sends a GET request to the url with the given params added to its query.
     * @param params key-value pairs
     * @param callback callback method
     */
    public void postForm(Map<String, String> params, BaseRequest.RequestCallback callback){

        if (TextFormatUtils.isNullOrEmpty(url)) {
            if (callback != null) callback.onError("It is invalid connection url to server!");
            return;
        }

        try {
            // A null map sends nothing and leaves the callback uncalled.
            if (params != null) {
                HttpUrl.Builder urlBuilder;

                urlBuilder = newUrlBuilder(url);

                for (Map.Entry<String, String> param : params.entrySet()) {

                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
                sendRequest(urlBuilder.build(), callback);
            }
        } catch (Exception e) {
            // Errors here are only reported to crash reporting; the callback gets nothing.
            CrashReport.postCatchedException(new Throwable("Failed to read Data, cause by: " + e.toString()));
        }
    }

    public void requestWithHeaders(Map<String, String> headers, BaseRequest.RequestCallback callback) {
        if (TextFormatUtils.isNullOrEmpty(url)) {
            if (callback != null) callback.onError("It is invalid connection url to server!");
            return;
        }

        if (headers != null) {
            FormBody.Builder headersBuilder;

            headersBuilder = newHeadersBuilder();

            for (Map.Entry<String, String> param : headers.entrySet()) {
                headersBuilder.add(param.getKey(), param.getValue());
            }
            // The built headers object is passed as the POST body argument.
            post(url, headersBuilder.build(), callback);
        }
    }


    public HttpUrl.Builder newUrlBuilder(@NonNull String url) {
        return HttpManager.INSTANCE.newRequestBuilder(url);
    }


    /**
     * Use this method as a post request to the server from the url and send the jsonString as a body
     * @param jsonString jsonString to send
     * @param callback callback method
     */
    public void postJson(String jsonString, BaseRequest.RequestCallback callback){

        if (TextFormatUtils.isNullOrEmpty(url)) {
            if (callback != null) callback.onError("It is invalid connection url to server!");
            return;
        }

        if (jsonString != null) {

            /** Format the string to send the request to the server in json format */
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

            post(url, body, callback);
        }
    }



    protected FormBody.Builder newHeadersBuilder() {
        return HttpManager.INSTANCE.newHeadersBuilder();
    }

    /**
     * content selects the method ("PUT" or "DELETE"); any other value sends nothing.
     */
    public void postWithHeaders(String content, Map<String, String> headers, CallbackWrapper callback){

        if (TextFormatUtils.isNullOrEmpty(url)) {
            if (callback != null) callback.onError("It is invalid connection url to server!");
            return;
        }

        if (headers != null) {
            FormBody.Builder headersBuilder;

            headersBuilder = newHeadersBuilder();

            for (Map.Entry<String, String> param : headers.entrySet()) {
                headersBuilder.add(param.getKey(), param.getValue());
            }
            sendWithMethod(content, url, headersBuilder.build(), callback);
        }
    }

    @NonNull
    public static String resolveUrl(@Nullable String url) {

        if (isAbsoluteUrl(url)) {
            return url;
        }

        return ConfigStrings.apiBaseUrl + url;
    }
}
