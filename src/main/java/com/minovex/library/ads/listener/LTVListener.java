package com.minovex.library.ads.listener;

import com.minovex.library.ads.bean.AbsAd;

/**
 * Receives ad impressions and clicks for lifetime-value tracking.
 */
public interface LTVListener {

    void adShow(AbsAd ad);

    void adClick(AbsAd ad);
}
