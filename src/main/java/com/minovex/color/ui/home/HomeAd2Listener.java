/*
 * When the homeAd2 ad loads, inserts the marker 9985 into the adapter's items at the slot
 * randomRegularSlot picks. It notifies that single insertion. It skips the insert if the list is
 * empty or already holds the marker.
 */
package com.minovex.color.ui.home;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

import java.util.List;

class HomeAd2Listener extends SimpleAdListener {

    final HomeDataCallback owner;

    HomeAd2Listener(HomeDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AbsAd ad) {
        List list = owner.homeFragment.adapter.getItems();
        Integer adViewType = 9985;
        // Without the contains check, every further load would add another row for this ad.
        if (!list.contains(adViewType) && list.size() > 0) {
            int index = owner.homeFragment.adapter.randomRegularSlot();
            owner.homeFragment.adapter.getItems().add(index, adViewType);
            owner.homeFragment.adapter.notifyItemInserted(index);
        }
    }
}
