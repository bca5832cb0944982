/*
 * Relays Facebook banner callbacks for one FbBanner to that banner's listener and to AdsManager's
 * event and lifetime-value reporting. A finished load calls banner.onAdLoaded with the container
 * given at init. An error becomes a failure event carrying the message and code. Clicks and logged
 * impressions are forwarded and reported.
 */
package com.minovex.library.ads.bean.facebook;

import android.view.ViewGroup;

import common.helper.log.Logger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.minovex.library.ads.AdsManager;

class FbBannerListener implements AdListener {
	final FbBanner banner;
	final ViewGroup container;

	FbBannerListener(FbBanner banner, ViewGroup container) {
		this.banner = banner;
		this.container = container;
	}

	@Override
	public void onError(Ad ad, AdError error) {
		Logger.verbose("ads", banner.placementKey + " fb banner ads code:" + error.getErrorCode() + " msg:" + error.getErrorMessage());
		// The reason reads as message, then " code:", then the number, e.g. "No fill code:5".
		AdsManager.sendAdsFaildEvent(banner, String.valueOf(error.getErrorMessage() + " code" + ":" + error.getErrorCode()));
		if (banner.mAdListener != null) {
			banner.mAdListener.onAdLoadFailed(banner);
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		Logger.verbose("ads", banner.placementKey + " fb banner ad clicked");
		if (banner.mAdListener != null) {
			banner.mAdListener.onAdClicked(banner);
		}
		AdsManager.sendAdsEvent(banner, "click");
		AdsManager.sendLTVAdClick(banner);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		Logger.verbose("ads", "fb ad banner show" + banner.getAdLog());
		if (banner.mAdListener != null) {
			banner.mAdListener.onAdDisplayed(banner);
		}
		AdsManager.sendAdsEvent(banner, "show");
		AdsManager.sendLTVAdImpression(banner);
	}

	@Override
	public void onAdLoaded(Ad ad) {

		// If destroy ran before the load finished, mAdView is null and the result is dropped
		// instead of attached.
		if (banner.mAdView == null) {
			return;
		}

		banner.onAdLoaded(container);
		if (banner.mAdListener != null) {
			banner.mAdListener.onAdLoaded(banner);
		}
	}
}
