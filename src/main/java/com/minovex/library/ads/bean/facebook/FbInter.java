/*
 * Adapts a Facebook interstitial to the shared interstitial base class. initPlatformInterAdIfNeed
 * must run first to create the SDK object; doRequestAd then loads it and show displays it. A
 * private listener class writes SDK results back into base-class fields shared with this class,
 * such as mRequesting, mShowWhenReady and mAdListener. Closing the ad starts a new request, and
 * isReady destroys an ad the SDK reports as invalidated.
 */
package com.minovex.library.ads.bean.facebook;

import android.content.Context;

import common.helper.log.Logger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.base.StringUtils;

public class FbInter extends AbsInterAd {

	/**
	 * Created once by initPlatformInterAdIfNeed and nulled by destroy; doRequestAd and show return
	 * early while it is null.
	 */
	private InterstitialAd mInterAd = null;

	@Override
	public void destroy() {
		if (null != mInterAd) {
			Logger.debug("ads", "fb inter destroyed!" + getAdLog());
			// The listener is cleared before the SDK object is destroyed, and the field is nulled
			// so later requests and shows stop early.
			mInterAd.setAdListener((InterstitialAdListener) null);
			mInterAd.destroy();
			mInterAd = null;
		}

		super.destroy();
	}

	@Override
	protected void doRequestAd() {
		// Without a prior init there is nothing to load, and the base doRequestAd is skipped as
		// well.
		if (null == mInterAd) {
			Logger.debug("ads", "admob inter ad is null, skip to request ad.");
			return;
		}
		try {
			Logger.verbose("ads", "doRequestAd " + placementKey + "  " + adUnitPlatform);
			// The start time is stamped just before loadAd. If loadAd throws, the trace is printed
			// and the base doRequestAd still runs.
			beginLoadAdTime = System.currentTimeMillis();
			mInterAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.doRequestAd();
	}

	@Override
	protected void initPlatformInterAdIfNeed(Context context) {
		// Later calls return here once mInited is set; this method sets it only after the SDK
		// object and its listener exist.
		if (mInited) {
			return;
		}
		if (null == mInterAd && null != context) {
			Logger.debug("ads", adUnitPlatform + " " + adUnitType + " init ad platform:" + adUnitPlatform + " placementKey:" + placementKey);

			if (!StringUtils.isEmpty(AdsManager.getFbTestDevice())) {
				AdSettings.addTestDevice(AdsManager.getFbTestDevice());
			}
			mInterAd = new InterstitialAd(context.getApplicationContext(), adUnitId);
			mInterAd.setAdListener(new FbInterListener());
			mInited = true;
		}
	}

	private class FbInterListener implements InterstitialAdListener {

		@Override
		public void onAdLoaded(Ad ad) {
			Logger.info("ads", "fb inter onAdLoaded" + " placementKey:" + placementKey + " unitId:" + adUnitId);
			mRequesting = false;
			// A show asked for before loading finished happens here, and the flag is then cleared
			// so it fires only once.
			if (mShowWhenReady) {
				show();
				mShowWhenReady = false;
			}
			if (mAdListener != null) {
				mAdListener.onAdLoaded(FbInter.this);
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			Logger.debug("ads", "fb inter onAdClicked");
			if (mAdListener != null) {
				mAdListener.onAdClicked(FbInter.this);
			}
			AdsManager.sendAdsEvent("ads_inter_click", "fb", placementKey);
			AdsManager.sendLTVAdClick(FbInter.this);
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			onAdsShow();
			Logger.debug("ads", "fb inter onLoggingImpression");
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			Logger.debug("ads", "fb inter onInterstitialDisplayed");
		}

		/**
		 * The listener hears of the close first, then request(null) starts loading the next
		 * interstitial.
		 */
		@Override
		public void onInterstitialDismissed(Ad ad) {
			Logger.debug("ads", "fb inter onInterstitialDismissed");
			if (mAdListener != null) {
				mAdListener.onAdClosed(FbInter.this);
			}

			// preload
			request(null);
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			Logger.debug("ads",
									 "fb inter onError code:" + adError.getErrorCode() +
											 " msg:" + adError.getErrorMessage() +
											 " unitId:" + adUnitId +
											 " placementId:" + placementKey);
			// Clearing mRequesting on failure as well as on load leaves the base class free to
			// request again.
			mRequesting = false;
			if (mAdListener != null) {
				mAdListener.onAdLoadFailed(FbInter.this);
			}
			AdsManager.sendAdsFaildEvent(FbInter.this, String.valueOf(adError.getErrorMessage() + " code" + ":" + adError.getErrorCode()));
		}
	}

	@Override
	public boolean isReady() {
		boolean rst = null != mInterAd && mInterAd.isAdLoaded();

		// A loaded ad can still be invalidated by the SDK. It is destroyed, which nulls mInterAd,
		// so show returns false until a new init.
		if (rst && mInterAd.isAdInvalidated()) {
			Logger.warn("ads", "fb rewarded ad Invalidated, destroy this ad");
			destroy();
			rst = false;
		}

		return rst;
	}

	@Override
	public boolean show() {
		if (!shouldShowAds()) {
			return false;
		}

		if (null == mInterAd) {
			return false;
		}
		Logger.log("FbInter" + " show placement:" + placementKey + " unitId:" + adUnitId);
		// Each show attaches a fresh listener in place of the one set at init.
		mInterAd.setAdListener(new FbInterListener());
		try {
			mInterAd.show();
		} catch (Exception e) {
			Logger.debug("ads", "facebook bug, null point exception");
		}
		// Returns true whenever show was attempted, even if the SDK call threw.
		return true;
	}

}
