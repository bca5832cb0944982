/*
 * Shows a Facebook native ad as a view with a countdown and a cancel button, built on the banner
 * base class. init creates and loads the NativeAd with FbNativeInterListener. On load, the
 * listener inflates the layout into nativeAdContainer, calls initView to fill and register it,
 * starts the timer in mTimer and hands the container on. The container, countdown view and timer
 * are package fields shared with the listener and FbNativeCountdownTimer.
 */
package com.minovex.library.ads.bean.facebook;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.helper.log.Logger;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.base.StringUtils;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FbNativeInter extends AbsBannerAd {
	private NativeAd mNativeAd;
	/**
	 * Kept from init for the layout inflater and the AdChoicesView used after loading.
	 */
	Context mContext;
	ViewGroup nativeAdContainer;
	/**
	 * Found in initView and rewritten by the countdown timer on each tick.
	 */
	TextView mCountdownView;
	/**
	 * Set by the listener after loading; the cancel button cancels it.
	 */
	CountDownTimer mTimer;
	private AdChoicesView adChoicesView;

	/**
	 * Must run only after the ad has loaded and its layout is inflated into nativeAdContainer,
	 * since every lookup and setter works on that layout.
	 */
	final void initView() {
		TextView mTitle = ViewUtils.findView(nativeAdContainer, R.id.tv_title);
		MediaView mMediaView = ViewUtils.findView(nativeAdContainer, R.id.adMediaView);
		ViewGroup mAdChoicesContainer = ViewUtils.findView(nativeAdContainer, R.id.ad_root);
		ImageView mImgIcon = ViewUtils.findView(nativeAdContainer, R.id.img_icon);
		TextView mTvDesc = ViewUtils.findView(nativeAdContainer, R.id.tv_desc);
		Button mBtnCancel = ViewUtils.findView(nativeAdContainer, R.id.btn_no);
		Button mBtnOk = ViewUtils.findView(nativeAdContainer, R.id.btn_yes);
		ViewGroup mRlContainer = ViewUtils.findView(nativeAdContainer, R.id.rl_content);
		mCountdownView = ViewUtils.findView(nativeAdContainer, R.id.tv_count_down);
		TextView mBtnInstall = ViewUtils.findView(nativeAdContainer, R.id.tv_action);
		mNativeAd.isAdLoaded();
		mTitle.setText(mNativeAd.getAdHeadline());
		String desc = mNativeAd.getAdBodyText();
		if (TextUtils.isEmpty(desc)) {
		}
		mTvDesc.setText(desc);
		mBtnInstall.setText(mNativeAd.getAdCallToAction());

		// Only the media, the content area and the OK button go into this list; taps on them are
		// the ad's clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(mMediaView);
		clickableViews.add(mRlContainer);
		clickableViews.add(mBtnOk);
		mNativeAd.registerViewForInteraction(nativeAdContainer, mMediaView, mImgIcon, clickableViews);

		// Cancel stops the countdown and closes the ad through the listener; it does not destroy
		// anything by itself.
		mBtnCancel.setOnClickListener(v -> {
			mTimer.cancel();
			if (mAdListener != null) {
				mAdListener.onAdClosed(FbNativeInter.this);
			}
		});
		// The AdChoices view is added only once per instance, at index 0 of the ad_root group. The
		// group is made visible on each call.
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(mContext, mNativeAd, true);
			mAdChoicesContainer.addView(adChoicesView, 0);
		}
		mAdChoicesContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Base cleanup and detach run first. The SDK ad is then unregistered from its views before
		// being destroyed.
		detach();
		if (null != mNativeAd) {
			mNativeAd.unregisterView();
			mNativeAd.setAdListener((NativeAdListener) null);
			mNativeAd.destroy();
			mNativeAd = null;
		}
		// Nulling the container makes getAdView return null after destroy.
		nativeAdContainer = null;
	}

	@Override
	public View getAdView() {
		return nativeAdContainer;
	}

	@Override
	protected void init(Context context, ViewGroup hostView) {
		Logger.info("ads", "FbNativeInter init");
		mContext = context;
		if (!StringUtils.isEmpty(AdsManager.getFbTestDevice())) {
			AdSettings.addTestDevice(AdsManager.getFbTestDevice());
		}
		mNativeAd = new NativeAd(context.getApplicationContext(), adUnitId);
		mNativeAd.setAdListener(new FbNativeInterListener(this, hostView));
		mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
		// Stays true until the listener's onAdLoaded or onError clears it.
		mRequesting = true;
	}
}
