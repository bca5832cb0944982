/*
 * Reacts to a finished ad load by adding the marker value 9981 to the gallery adapter's item list,
 * at most once. It then logs a show event tagged with the source name and refreshes the list.
 */
package com.minovex.color.ui.gallery;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

import java.util.List;
import java.util.Random;

class GalleryAdLoadedListener extends SimpleAdListener {

    final String source;
    final GalleryListFragment.LoadCallback owner;

    GalleryAdLoadedListener(GalleryListFragment.LoadCallback owner, String source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onAdLoaded(AbsAd absAd) {
        List mList = owner.fragment.adapter.getItems();
        Integer adType = 9981;
        // Integer equality makes a second load do nothing once the marker is present, and an empty
        // list never gets a marker.
        if (!mList.contains(adType) && mList.size() > 0) {
            // insert the ad at a random position among the first three items
            int insetPos = new Random().nextInt(3) + 1;
            // Clamping keeps the index valid for short lists: with two items a draw of 3 becomes
            // 2, which appends at the end.
            if (insetPos > mList.size()) {
                insetPos = mList.size();
            }
            owner.fragment.adapter.getItems().add(insetPos, adType);
            AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "show_" + source);
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }

}
