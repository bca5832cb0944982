/*
 * Handles SDK callbacks for one FbNativeInter and holds that ad and the host container passed to
 * init. Both load success and load failure clear mRequesting. Success builds the view, starts the
 * countdown and passes the container to the ad's onAdLoaded. Clicks and impressions go to the ad's
 * listener and to AdsManager reporting.
 */
package com.minovex.library.ads.bean.facebook;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import common.helper.log.Logger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;

class FbNativeInterListener implements NativeAdListener {

	final FbNativeInter nativeInter;
	final ViewGroup container;

	FbNativeInterListener(FbNativeInter nativeInter, ViewGroup hostView) {
		this.nativeInter = nativeInter;
		this.container = hostView;
	}

	@Override
	public void onMediaDownloaded(Ad ad) {
		//UNUSED
	}

	@Override
	public void onError(Ad ad, AdError error) {
		nativeInter.mRequesting = false;
		Logger.info("ads", "FbNativeInter onError");
		if (nativeInter.mAdListener != null) {
			nativeInter.mAdListener.onAdLoadFailed(nativeInter);
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		Logger.info("ads", "FbNativeInter onAdClicked");
		if (nativeInter.mAdListener != null) {
			nativeInter.mAdListener.onAdClicked(nativeInter);
		}
		AdsManager.sendLTVAdClick(nativeInter);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		Logger.verbose("ads", "fb ad FbNativeInter show" + nativeInter.getAdLog());
		if (nativeInter.mAdListener != null) {
			nativeInter.mAdListener.onAdDisplayed(nativeInter);
		}
		AdsManager.sendAdsEvent(nativeInter, "show");
		AdsManager.sendLTVAdImpression(nativeInter);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		nativeInter.mRequesting = false;
		Logger.info("ads", "FbNativeInter onAdLoaded");
		// Inflated with no parent, so the view is not yet in any hierarchy when initView fills it.
		nativeInter.nativeAdContainer = (ViewGroup) LayoutInflater.from(
				nativeInter.mContext).inflate(R.layout.ad_fb_native_inter, null);
		nativeInter.initView();
		// 3100 ms with 1000 ms steps gives ticks near 3100, 2100 and 1100 ms, shown as 3s, 2s and
		// 1s. onFinish then reports the ad closed.
		nativeInter.mTimer = new FbNativeCountdownTimer(this, 3100, 1000);
		nativeInter.mTimer.start();
		nativeInter.onAdLoaded(container);
	}
}
