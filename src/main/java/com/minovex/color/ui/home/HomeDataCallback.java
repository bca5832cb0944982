/*
 * Handles the home data load started in HomeFragment.onLoadStart. On failure it resets the load
 * state with true. On success it builds HomeData from the result map, passes it to the adapter,
 * redraws the list and resets with false. For users who are not VIP it then requests the two home
 * ads, whose listeners insert ad rows.
 */
package com.minovex.color.ui.home;

import com.minovex.color.App;
import com.minovex.color.content.HomeDataLoader;
import com.minovex.color.model.home.HomeData;
import com.minovex.color.model.user.User;
import com.minovex.library.ads.AdsManager;

import java.util.Map;

class HomeDataCallback implements HomeDataLoader.HomeDataListener {

    final HomeFragment homeFragment;

    HomeDataCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onFailure(Map<Integer, String> failure) {
        homeFragment.resetLoadState(true);
    }

    @Override
    public void onSuccess(Map<Integer, String> success) {
        // The fragment keeps this HomeData so later follow events can update its gallery entries.
        homeFragment.homeData = HomeData.createFromMap(success);
        homeFragment.adapter.updateHomeData(homeFragment.homeData);
        homeFragment.adapter.notifyDataSetChanged();
        homeFragment.resetLoadState(false);
        if (!User.isVip()) {
            // Ads are requested after the adapter has its data, so the listeners' size check finds
            // a filled list.
            AdsManager.attachAdView(App.appContext, "homeAd1", null, new HomeAd1Listener(this));
            AdsManager.attachAdView(App.appContext, "homeAd2", null, new HomeAd2Listener(this));
        }
    }
}
