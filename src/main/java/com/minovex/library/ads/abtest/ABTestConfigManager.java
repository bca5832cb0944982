/*
 * Keeps one process-wide registry of A/B test configs, keyed by scene ID, created eagerly and
 * reached through getInstance. Configs are registered once, fetched by scene with the caller's
 * type, and refreshed together when notifyDataChanged passes every one the same ConfigSource.
 */
package com.minovex.library.ads.abtest;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ABTestConfigManager {

    private static ABTestConfigManager abTestConfigManager = new ABTestConfigManager();

    private Map<String ,IABTestConfig> configMap = new HashMap<>();

    private ABTestConfigManager(){

    }

    public static ABTestConfigManager getInstance(){
        return abTestConfigManager;
    }

    /**
     * Registering a second config under the same scene ID replaces the first.
     */
    public void addNeedABTestConfig(String sceneID ,IABTestConfig abTestConfig){
        configMap.put(sceneID ,abTestConfig);
    }

    /**
     * The cast is unchecked, so asking for the wrong subtype fails with ClassCastException where
     * the result is assigned. An unknown scene gives null.
     */
    public <T extends IABTestConfig> T getABTestConfig(String sceneID){
        return (T) configMap.get(sceneID);
    }

    public String getAllConfigTxtLog(){
        Collection<IABTestConfig> all = configMap.values();
        return all == null? "no config":all.toString();
    }

    public void notifyDataChanged(ConfigSource source){
        Collection<IABTestConfig> all = configMap.values();
        if(all == null){
            return;
        }
        for (IABTestConfig abTestConfig : all) {
            abTestConfig.setAbTestData(source);
        }
    }

}
