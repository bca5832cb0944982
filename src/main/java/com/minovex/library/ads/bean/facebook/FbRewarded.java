/*
 * Adapts a Facebook rewarded video to the shared interstitial base class.
 * initPlatformInterAdIfNeed creates the SDK object once, doRequestAd loads it and show plays it.
 * The inner listener writes load state back into shared base fields and forwards events to
 * mAdListener. A completed video pays out only to a RewardedAdListener, and closing the video
 * starts a new request. isReady drops an ad that the SDK marks as invalidated.
 */
package com.minovex.library.ads.bean.facebook;

import android.content.Context;

import common.helper.log.Logger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.ads.listener.RewardedAdListener;
import com.minovex.library.base.StringUtils;

public class FbRewarded extends AbsInterAd {


	/**
	 * Created once by initPlatformInterAdIfNeed and nulled by destroy; doRequestAd and show return
	 * early while it is null.
	 */
	private RewardedVideoAd mRewardedVideoAd = null;

	@Override
	public void destroy() {
		if (null != mRewardedVideoAd) {
			Logger.debug("ads", "fb rewarded destroyed!" + getAdLog());
			// The listener is cleared before the SDK object is destroyed. The field is then nulled
			// so later calls stop at their null checks.
			mRewardedVideoAd.setAdListener(null);
			mRewardedVideoAd.destroy();
			mRewardedVideoAd = null;
		}

		super.destroy();
	}

	@Override
	protected void doRequestAd() {
		// With no SDK object there is nothing to load, and the base doRequestAd is skipped too.
		if (null == mRewardedVideoAd) {
			Logger.debug("ads", "admob rewarded ad is null, skip to request ad.");
			return;
		}
		try {
			Logger.verbose("ads", "doRequestAd " + placementKey + "  " + adUnitPlatform);
			// The start time is stamped just before loadAd. If loadAd throws, the trace is printed
			// and the base doRequestAd still runs.
			beginLoadAdTime = System.currentTimeMillis();
			mRewardedVideoAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.doRequestAd();
	}

	@Override
	protected void initPlatformInterAdIfNeed(Context context) {
		// Once mInited is set, init does nothing more; the flag is set only after the video object
		// and its listener exist.
		if (mInited) {
			return;
		}
		if (null == mRewardedVideoAd && null != context) {
			Logger.debug("ads", adUnitPlatform + " " + adUnitType + " init ad platform:" + adUnitPlatform + " placementKey:" + placementKey);
			if (!StringUtils.isEmpty(AdsManager.getFbTestDevice())) {
				AdSettings.addTestDevice(AdsManager.getFbTestDevice());
			}
			mRewardedVideoAd = new RewardedVideoAd(context.getApplicationContext(), adUnitId);
			mRewardedVideoAd.setAdListener(new FbRewardedListener());
			mInited = true;
		}
	}

	private class FbRewardedListener implements RewardedVideoAdListener {

		@Override
		public void onAdLoaded(Ad ad) {
			Logger.info("ads", "fb rewarded onAdLoaded"  + " placementKey:" + placementKey + " unitId:" + adUnitId);
			mRequesting = false;
			// A show asked for while loading is carried out now. The flag is then cleared so the
			// same load does not trigger a second show.
			if (mShowWhenReady) {
				show();
				mShowWhenReady = false;
			}
			if (mAdListener != null) {
				mAdListener.onAdLoaded(FbRewarded.this);
			}
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			Logger.debug("ads",
									 "fb rewarded onError code:" + adError.getErrorCode() +
											 " msg:" + adError.getErrorMessage() +
											 " unitId:" + adUnitId +
											 " placementId:" + placementKey);
			// Load failure clears mRequesting just as success does, before the listener and the
			// failure event hear of it.
			mRequesting = false;
			if (mAdListener != null) {
				mAdListener.onAdLoadFailed(FbRewarded.this);
			}
			// The reason joins the message and code, e.g. "No fill code:5".
			AdsManager.sendAdsFaildEvent(FbRewarded.this, String.valueOf(adError.getErrorMessage() + " code" + ":" + adError.getErrorCode()));
		}

		@Override
		public void onAdClicked(Ad ad) {
			Logger.debug("ads", "fb rewarded onAdClicked");
			if (mAdListener != null) {
				mAdListener.onAdClicked(FbRewarded.this);
			}
			// Clicks are logged under a rewarded-specific event name with platform "fb", then
			// reported for lifetime value.
			AdsManager.sendAdsEvent("ads_rewarded_click", "fb", placementKey);
			AdsManager.sendLTVAdClick(FbRewarded.this);
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			onAdsShow();
			Logger.debug("ads", "fb rewarded onLoggingImpression");
		}

		@Override
		public void onRewardedVideoCompleted() {
			// Only a listener that is also a RewardedAdListener gets the reward. It is passed
			// null, so no amount or type reaches it.
			if (mAdListener != null && mAdListener instanceof RewardedAdListener) {
				((RewardedAdListener)mAdListener).onRewarded(null);
			}
		}

		@Override
		public void onRewardedVideoClosed() {
			// The listener hears of the close first, then request(null) starts loading the next
			// video.
			Logger.debug("ads", "fb rewarded onInterstitialDismissed");
			if (mAdListener != null) {
				mAdListener.onAdClosed(FbRewarded.this);
			}

			// preload
			request(null);
		}
	}

	@Override
	public boolean isReady() {
		boolean rst = null != mRewardedVideoAd && mRewardedVideoAd.isAdLoaded();

		// A loaded but invalidated ad is destroyed, which nulls mRewardedVideoAd, so show returns
		// false until a new init.
		if (rst && mRewardedVideoAd.isAdInvalidated()) {
			destroy();
			Logger.warn("ads", "fb rewarded ad Invalidated, destroy this ad");
			rst = false;
		}

		return rst;
	}

	@Override
	public boolean show() {
		if (!shouldShowAds()) {
			return false;
		}
		if (null == mRewardedVideoAd) {
			return false;
		}
		Logger.log("FbRewarded" + " show placement:" + placementKey + " unitId:" + adUnitId);
		// Each show swaps in a fresh listener in place of the one set at init.
		mRewardedVideoAd.setAdListener(new FbRewardedListener());
		try {
			mRewardedVideoAd.show();
		} catch (Exception e) {
			Logger.debug("ads", "facebook bug, null point exception");
		}
		// Returns true once show was attempted, even if the SDK call threw.
		return true;
	}
}
