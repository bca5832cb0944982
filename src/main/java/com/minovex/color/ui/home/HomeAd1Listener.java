/*
 * When the homeAd1 ad loads, inserts the marker 9984 into the adapter's items at the slot
 * randomNewSlot picks. It notifies that single insertion, and it skips the insert on an empty
 * list.
 */
package com.minovex.color.ui.home;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

import java.util.List;

class HomeAd1Listener extends SimpleAdListener {

    final HomeDataCallback owner;

    HomeAd1Listener(HomeDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AbsAd ad) {
        List list = owner.homeFragment.adapter.getItems();
        Integer adViewType = 9984;
        // The contains check keeps a repeated load from adding a second row for this ad.
        if (!list.contains(adViewType) && list.size() > 0) {
            int index = owner.homeFragment.adapter.randomNewSlot();
            owner.homeFragment.adapter.getItems().add(index, adViewType);
            owner.homeFragment.adapter.notifyItemInserted(index);
        }
    }
}
