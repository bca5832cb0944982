/*
 * Ad listener that reacts to an ad loading by having the fragment's adapter add its ad row to the
 * result list.
 */
package com.minovex.color.ui.share;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

class AdLoadedListener extends SimpleAdListener {
    final ShareResultFragment fragment;

    AdLoadedListener(ShareResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(AbsAd absAd) {
        fragment.adapter.showAdItem();
    }
}
