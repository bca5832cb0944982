/*
 * Wraps a Facebook banner AdView for the shared banner base class. init builds the view, picks its
 * size from the ad type, starts the load and sets FbBannerListener with this banner and the
 * container. destroy hides the view, clears its listener and destroys it.
 */
package com.minovex.library.ads.bean.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import common.helper.log.Logger;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.base.StringUtils;

public class FbBanner extends AbsBannerAd {

	AdView mAdView;

	@Override
	public void destroy() {
		super.destroy();
		detach();
		if (null != mAdView) {
			mAdView.setVisibility(View.GONE);
			mAdView.setAdListener(null);
			mAdView.destroy();
			// Nulling the field makes a later destroy skip this block and makes a late onAdLoaded
			// in the listener return early.
			mAdView = null;
		}
		Logger.verbose("ads", "facebook banner ad destroy");
	}


	@Override
	public View getAdView() {
		return mAdView;
	}

	@Override
	protected void init(Context context, ViewGroup container) {
		Logger.verbose("ads", "fb banner ad init" + placementKey + " type:" + adUnitType + " unitId:" + adUnitId);
		AdSize adSize = AdSize.BANNER_HEIGHT_50;
		// Ad type 1 gets the 250-high rectangle; any other type keeps the 50-high banner.
		if (getAdType() == 1) {
			adSize = AdSize.RECTANGLE_HEIGHT_250;
		}

		if (!StringUtils.isEmpty(AdsManager.getFbTestDevice())) {
			AdSettings.addTestDevice(AdsManager.getFbTestDevice());
		}
		mAdView = new AdView(context.getApplicationContext(), adUnitId, adSize);
		mAdView.loadAd();
		mAdView.setAdListener(new FbBannerListener(this, container));
	}

}
