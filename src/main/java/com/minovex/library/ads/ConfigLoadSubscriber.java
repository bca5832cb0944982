/*
 * Handles the server's ad-config response. It records when the load happened and under which app
 * version, parses the payload as JMainConfig, and accepts it only when it carries an adConfig and
 * a config version higher than the local one. From the accepted payload it picks either the
 * "config" subtree or a dated variant chosen by the install date. It saves that tree through
 * AdConfigCache and updates the cached appConfig.
 */
package com.minovex.library.ads;

import c.h.a.a_2;

import com.google.gson.internal.LinkedTreeMap;
import com.minovex.library.ads.config.JAdConfig;
import com.minovex.library.ads.config.JMainConfig;
import com.minovex.library.ads.network.bean.AdCommonResponse;
import com.minovex.library.ads.network.rx.subscriber.AdsCommonSubscriber;
import com.minovex.library.base.AppInfo;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.PrefsUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

class ConfigLoadSubscriber extends AdsCommonSubscriber<AdCommonResponse> {
    final AdsManager manager;
    /**
     * The version already stored on the device; a response must exceed it to be applied.
     */
    final int localConfigVersion;

    ConfigLoadSubscriber(AdsManager manager, int localConfigVersion) {
        this.manager = manager;
        this.localConfigVersion = localConfigVersion;
    }

    @Override
    public void onFailure(final Throwable e) {
        a_2.c("ads", "load ad config from server failed :-(");
        e.printStackTrace();
    }

    @Override
    public void onSuccess(AdCommonResponse adResponse) {
        a_2.b("ads", "load ad config server success :-)");

        // Both values are stored before any validity check, so they change even when the response
        // is later rejected.
        PrefsUtils.putLong2("lastLoadServerAdTime", System.currentTimeMillis());
        PrefsUtils.putInt2("oldLoadAdVersionCode", AppInfo.getVersionCode());

        LinkedTreeMap linkedTreeMap = null;
        JMainConfig config = null;
        if (adResponse != null) {
            a_2.c(adResponse);

            linkedTreeMap = (LinkedTreeMap) adResponse.getData();
            a_2.c(linkedTreeMap);

            String json = JsonUtils.toJson(linkedTreeMap);
            a_2.c(json);

            config = JsonUtils.fromJson(json, JMainConfig.class);
            a_2.c(config);
        }

        a_2.a(config);
        if (config == null || config.getConfig() == null || config.getConfig().getAdConfig() == null) {
            a_2.a("load ad config from server, " +
                    "but config is empty, maybe you your local config version is same the server config version. " +
                    "local config version:" + localConfigVersion);
            return;
        }
        int configVersion = config.getConfigVersion();
        // Equal versions are rejected too. With a local version of 5, a server version of 5 is
        // ignored, while 6 is stored under ADS_CONFIG_VERSION.
        if (configVersion <= localConfigVersion) {
            a_2.a("load ad config, this config version is too old, and not update local config");
            return;
        }

        PrefsUtils.putInt2(AdsManager.ADS_CONFIG_VERSION, configVersion);
        JAdConfig jAdConfig = config.getConfig().getAdConfig();
        a_2.b("ads", jAdConfig);
        a_2.a(linkedTreeMap);
        // The default tree to save when no dated entry matches.
        LinkedTreeMap configTreeMap = (LinkedTreeMap) linkedTreeMap.get("config");
        Set<String> strings = linkedTreeMap.keySet();
        Set<AdsManager.TimestampedItem> timestampedItems = new TreeSet<>();
        // Every top-level object with a supportDate key becomes a candidate; its place in the
        // TreeSet comes from TimestampedItem's own ordering.
        for (Object o : strings) {
            Object o1 = linkedTreeMap.get(o);
            if (o1 instanceof LinkedTreeMap) {
                LinkedTreeMap linkedTreeMap1 = (LinkedTreeMap) o1;
                if (linkedTreeMap1.containsKey("supportDate")) {
                    AdsManager.TimestampedItem timestampedItem = new AdsManager.TimestampedItem();
                    timestampedItem.payload = o1;
                    Object supportDate = linkedTreeMap1.get("supportDate");
                    timestampedItem.timestamp = manager.getDateToLong(supportDate.toString());
                    timestampedItems.add(timestampedItem);
                }
            }
        }

        // With no stored install date the value is 0, so no item with a non-negative timestamp
        // matches and the "config" subtree is saved.
        long installDate = PrefsUtils.getLong2("INSTALL_DATE", 0L);
        a_2.b("ads", "installDate:" + installDate);

        // Use the first dated config whose support date lies before the install date
        for (Iterator<AdsManager.TimestampedItem> iterator = timestampedItems.iterator(); iterator.hasNext(); ) {
            AdsManager.TimestampedItem next = iterator.next();
            a_2.b("ads", "traverse installDate:" + installDate);
            if (installDate > next.timestamp) {
                a_2.b("ads", "find installDate:" + installDate);
                configTreeMap = (LinkedTreeMap) next.payload;
                break;
            }
        }

        AdConfigCache.saveConfig(configTreeMap);

        // appConfig comes from the parsed response's adConfig, not from the tree chosen above, so
        // it can differ from what a dated variant holds.
        if (jAdConfig.appConfig != null) {
            AdConfigCache.getInstance().setAppConfig(JsonUtils.toJson(jAdConfig.appConfig));
        }
    }
}
