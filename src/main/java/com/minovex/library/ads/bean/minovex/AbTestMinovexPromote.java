/*
 * A promotion ad whose AppModel comes from an A/B test config looked up by a subclass-supplied
 * key, falling back to the default Promoter lookup when no config exists for that key.
 */
package com.minovex.library.ads.bean.minovex;

import android.content.Context;

import com.minovex.library.ads.abtest.ABTestConfigManager;
import com.minovex.library.ads.abtest.AbsABTestPromoteConfig;
import com.minovex.promotion.bean.AppModel;

public abstract class AbTestMinovexPromote extends BaseMinovexPromote {

    @Override
    public AppModel getAppModel(Context mContext, String adUnitId) {
        AbsABTestPromoteConfig config = getAbTestConfig();
        // No config for the key means the ad is not under test, so the default promote model is
        // used.
        if (config == null) {
            return super.getAppModel(mContext, adUnitId);
        } else {
            return config.getAppModel(mContext, adUnitId);
        }
    }

    public abstract String getAbTestConfigKey();

    public <T extends AbsABTestPromoteConfig> T getAbTestConfig() {
        // The unchecked cast trusts the caller's type; a mismatch surfaces as a ClassCastException
        // where the result is assigned.
        return (T) ABTestConfigManager.getInstance().getABTestConfig(getAbTestConfigKey());
    }
}
