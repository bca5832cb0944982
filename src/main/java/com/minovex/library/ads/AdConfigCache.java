/*
 * Keeps the ad configuration JSON in a process-wide singleton and turns it into AdsConfig state.
 * saveConfig stores server JSON in memory at once and writes it to a private file on a background
 * thread. loadConfig prefers that in-memory or stored copy and falls back to the bundled asset,
 * then parses the chosen text as JServerAdConfig, initialises AdsConfig and keeps the serialised
 * appConfig. Because serverConfig is set before the write starts, a loadConfig right after
 * saveConfig already sees the new JSON.
 */
package com.minovex.library.ads;

import android.content.Context;

import c.h.a.a_2;

import com.google.gson.internal.LinkedTreeMap;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.config.JAdConfig;
import com.minovex.library.ads.config.JServerAdConfig;
import com.minovex.library.base.BackgroundExecutor;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class AdConfigCache {
    /**
     * JSON from the last server save or from the stored file; once it is non-null, loadLocalConfig
     * stops rereading the file.
     */
    private String serverConfig;
    private String appConfig;
    private String defaultConfig;

    /**
     * MODE_PRIVATE replaces the whole file, so only the latest saved config is kept; a failed
     * write is caught inside the task and never reaches the caller.
     */
    static void saveConfig(LinkedTreeMap configTreeMap) {
        final String json = JsonUtils.toJson(configTreeMap);
        getInstance().serverConfig = json;

        BackgroundExecutor.execute(() -> {
            try {
                FileOutputStream outputStream = AdsManager.getContext()
                        .openFileOutput(AdsManager.getInstance().getConfigFileName(), Context.MODE_PRIVATE);
                outputStream.write(json.getBytes("UTF-8"));
                outputStream.close();
            } catch (Exception e) {
                a_2.d("ads", "firebase config received exception: " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    private static AdConfigCache instance;

    public static AdConfigCache getInstance() {
        if (instance == null) {
            synchronized (AdConfigCache.class) {
                if (instance == null) {
                    instance = new AdConfigCache();
                }
            }
        }
        return instance;
    }

    /**
     * The asset is read at most once per instance while it yields text; a null result leaves the
     * field null, so the next call reads again.
     */
    private void loadDefaultConfig() {
        if (defaultConfig != null) {
            return;
        }

        defaultConfig = JsonUtils.readAssetText(AdsManager.getContext(), AdsManager.getInstance().getAssetConfigFileName());
        a_2.a("default config:" + defaultConfig);
    }

    private void loadLocalConfig() {
        // In non-release builds set to use only the default config, the stored file is skipped and
        // the asset config is used instead.
        if (!AdsManager.isRelease() && AdsManager.getInstance().isOnlyUseDefaultConfig()) {
            return;
        }

        if (serverConfig != null) {
            return;
        }

        File config = AdsManager.getContext().getFileStreamPath(AdsManager.getInstance().getConfigFileName());
        if (config == null || !config.exists()) {
            return;
        }

        try {
            FileInputStream fis = AdsManager.getContext().openFileInput(AdsManager.getInstance().getConfigFileName());
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Lines are appended without separators, so the stored text loses its line breaks.
            String line = bufferedReader.readLine();
            StringBuilder sb = new StringBuilder();
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
            }

            serverConfig = sb.toString();
            a_2.a("local config:" + serverConfig);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the stored server copy is loaded first and wins, and the asset is read only
     * when serverConfig is still empty; with neither present, AdsConfig is left untouched.
     */
    void loadConfig() {
        try {
            loadLocalConfig();
            String json;
            if (StringUtils.isEmpty(serverConfig)) {
                loadDefaultConfig();
                json = StringUtils.isEmpty(defaultConfig) ? null : defaultConfig;
            } else {
                json = serverConfig;
            }
            a_2.a(json);

            if (!StringUtils.isEmpty(json)) {
                JServerAdConfig config = JsonUtils.fromJson(json, JServerAdConfig.class);
                a_2.a(config);

                if (config != null) {
                    JAdConfig adConfig = config.getAdConfig();
                    if (adConfig != null) {
                        AdsConfig.init(adConfig);
                        // appConfig changes only when the parsed config has an adConfig; otherwise
                        // the earlier value, possibly set through setAppConfig, stays.
                        appConfig = JsonUtils.toJson(adConfig.appConfig);
                    }
                    a_2.a(appConfig);
                }
            }
        } catch (Exception e) {
            a_2.b("--------------read config err begin----------------");
            e.printStackTrace();
            a_2.b("---------------read config err end----------------");

            // Parse or init failures go to AdsManager.postException instead of being thrown to the
            // caller.
            AdsManager.postException(e);
        }
    }

    void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    String getAppConfig() {
        return appConfig;
    }
}
