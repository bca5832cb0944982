/*
 * Ad listener whose shouldShow answer follows the owning fragment: the ad is allowed only while
 * ContextUtils reports that fragment as still active.
 */
package com.minovex.color.ui.share;

import com.minovex.color.download.ContextUtils;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

class AdShouldShowListener extends SimpleAdListener {
    final ShareResultFragment fragment;

    AdShouldShowListener(ShareResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldShow(AbsAd absAd) {
        return ContextUtils.isFragmentActive(fragment);
    }
}
