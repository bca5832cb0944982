/*
 * Receives the result of a server config fetch and writes it into the shared Promoter. On success
 * it records that the fetch happened and caches the new config; on error it falls back to the
 * stored config.
 */
package com.minovex.promotion;

import android.support.annotation.NonNull;

import com.minovex.promotion.bean.Config;
import com.minovex.promotion.config.ConfigFetcher;
import com.minovex.promotion.config.ConfigStore;
import com.minovex.promotion.config.PreferenceStore;

import common.util.log.Logger;

class ConfigLoadCallback implements ConfigFetcher.ConfigListener {
  final Promoter promoter;

  ConfigLoadCallback(Promoter promoter) {
    this.promoter = promoter;
  }

  /**
   * The version code and time saved here are what shouldLoadConfigNow and getDelayMillis read on
   * the next init.
   */
  @Override public void onSuccess(@NonNull Config config) {
    PreferenceStore.putInt(Promoter.PREF_LOAD_OLD_VERSION_CODE, promoter.oldVersionCode);
    PreferenceStore.putLong(Promoter.PREF_LAST_LOAD_SERVER_CONFIG_TIME,
        System.currentTimeMillis());
    promoter.config = config;
    ConfigStore.saveConfig(promoter.config);
    Logger.debug("Promoter", promoter.config);
  }

  @Override public void onError(Throwable error) {
    Logger.debug("Promoter", error);
    promoter.config = ConfigStore.getConfig();
  }
}
