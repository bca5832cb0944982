/*
 * Receives the client-config response, and only onPartial acts on it. It parses the JSON into a
 * CommonConfig and, when the version is positive, caches that object in LocalDataManager and saves
 * the raw text to the app's private file "commonConfig.json". A failure while writing the file is
 * printed and otherwise ignored.
 */
package com.minovex.color.common.model.config;

import android.content.Context;

import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.util.IoUtils;
import com.minovex.library.base.JsonUtils;

import java.io.FileOutputStream;

class ConfigDataCallback implements BaseRequest.RequestCallback {
    ConfigDataCallback(NetworkConfigManager manager) {
        this.manager = manager;
    }

    final NetworkConfigManager manager;

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onPartial(boolean b, String s) {
        CommonConfig commonConfig = JsonUtils.fromJson(s, CommonConfig.class);
        // A version of zero or less, such as a response whose configVersion is 0 or absent, leaves
        // both the cache and the stored file unchanged.
        if (commonConfig.getConfigVersion() > 0) {
            LocalDataManager.getInstance().setCommonConfig(commonConfig);
            try {
                FileOutputStream stream = App.appContext.openFileOutput("commonConfig.json", Context.MODE_PRIVATE);
                IoUtils.writeString(s, stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
