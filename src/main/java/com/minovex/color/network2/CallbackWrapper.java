/*
 * Sits between a connection and a caller's RequestCallback, passing each event on and then
 * dropping the callback so nothing reaches it after a final event. An error whose parsed code
 * equals HTTP 401 also logs the user out and shows a session timeout toast before the caller is
 * told.
 */
package com.minovex.color.network2;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.download.ContextUtils;

import java.net.HttpURLConnection;

public class CallbackWrapper implements BaseRequest.RequestCallback {

    private BaseRequest.RequestCallback callback;

    public CallbackWrapper(BaseRequest.RequestCallback c) {
        this.callback = c;
    }

    @Override
    public void onPartial(boolean success,String response) {
        if (callback != null) {
            callback.onPartial(success,response);
        }
        // A failed partial ends delivery; successful partials keep the callback for later events.
        if (!success) {
            this.callback = null;
        }
    }

    @Override
    public void onSuccess(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
        this.callback = null;
    }

    @Override
    public void onError(String e) {

        // The logout and toast happen even when the caller's callback has already been cleared.
        if (ContextUtils.parseSuffixInt(e) == HttpURLConnection.HTTP_UNAUTHORIZED) {
            LocalDataManager.logout2(false);
            Toast.makeText(App.appContext, R.string.session_timeout, Toast.LENGTH_SHORT).show();
        }

        if (callback != null) {
            callback.onError(e);
        }

        this.callback = null;
    }

}
