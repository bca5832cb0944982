/*
 * Requests the client configuration from the server, sending the cached config version as a
 * parameter; ConfigDataCallback handles the reply.
 */
package com.minovex.color.common.model.config;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.network2.BaseRequest;

public class NetworkConfigManager extends BaseRequest {

    public NetworkConfigManager() {
        super("/matrix/clientConfig/getConfig", true);
    }

    public void getNetworkConfig() {
        // Falls back to "1" when no config is cached yet or reading its version throws.
        String version = "1";
        try {
            version = String.valueOf(LocalDataManager.getInstance().getCommonConfig().getConfigVersion());
        } catch (Exception ignore) {
        }
        mParams.put("configVersion", version);
        readData(mParams, new ConfigDataCallback(this));
    }
}
