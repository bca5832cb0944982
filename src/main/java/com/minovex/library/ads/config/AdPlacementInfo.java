/*
 * Holds one ad placement: its key, whether it is enabled, and the ad units that may fill it. It
 * can report whether any of those units is an interstitial or a rewarded ad by scanning the unit
 * list for the matching ad type.
 */
package com.minovex.library.ads.config;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.base.CollectionUtils;

import java.util.ArrayList;

/**
 * A placement contain one or multiple ad_unit
 * Eg: interPlacementAd, adUnitA(facebook)  adUnitB(admob)
 */
public class AdPlacementInfo {

    public String placementKey;

    public boolean placementEnable;

    public ArrayList<AbsAd> optionAdUnit;

    public AdPlacementInfo() {
        // The list starts empty rather than null, so units can be added straight away. Both type
        // checks simply return false until a unit is added.
        this.optionAdUnit = new ArrayList<>();
    }

    public boolean isInterPositionInfo() {
        if (CollectionUtils.isEmpty(optionAdUnit)) {
            return false;
        }

        // Stops at the first match; null entries are skipped rather than ending the scan.
        for (int i = 0; i < optionAdUnit.size(); i++) {
            // ad type 3: interstitial
            if (optionAdUnit.get(i) != null
                    && optionAdUnit.get(i).getAdType() == 3) {
                return true;
            }
        }
        return false;
    }

    public boolean isRewardedPositionInfo() {
        if (CollectionUtils.isEmpty(optionAdUnit)) {
            return false;
        }

        for (int i = 0; i < optionAdUnit.size(); i++) {
            // ad type 7: rewarded
            if (optionAdUnit.get(i) != null
                    && optionAdUnit.get(i).getAdType() == 7) {
                return true;
            }
        }
        return false;
    }
}
