/*
 * Declares three analytics callbacks: a category, action and label event, a label tied to one ad,
 * and an ad failure with its reason.
 */
package com.minovex.library.ads.listener;

import com.minovex.library.ads.bean.AbsAd;

/**
 * Receives the ads library's analytics events.
 */
public interface AnalyzeListener {

    void sendAdsEvent(String category, String action, String label);

    void sendAdsEvent(AbsAd ad, String label);

    void sendAdFaildEvent(AbsAd ad, String reason);
}
