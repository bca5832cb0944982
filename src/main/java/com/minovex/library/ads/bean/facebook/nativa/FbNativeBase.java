/*
 * Facebook native ad base. init creates and loads the NativeAd with a listener holding this
 * object, the container and the context. inflateView fills the views that the subclass's root
 * layout has, adds the AdChoices view, keeps the root as mAdView and calls one of two empty hooks
 * depending on whether there is a container. onAdError clears the request flag, tells the ad
 * listener and reports the error. destroy detaches the view and releases the NativeAd.
 */
package com.minovex.library.ads.bean.facebook.nativa;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import common.helper.log.Logger;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.base.StringUtils;
import com.minovex.library.base.ViewUtils;

/**
 * Base of the Facebook native ads: loads the native ad and binds it into the layout the subclass
 * inflates; attaching to the container is left to AbsBannerAd.
 */
public abstract class FbNativeBase extends AbsBannerAd {
    /**
     * Package-private, like inflateView and onAdError, so other classes in this package can reach
     * them.
     */
    Context mContext;
    View mAdView;
    NativeAd mNativeAd;

    @Override
    protected void init(Context context, ViewGroup container) {
        Logger.verbose("ads", "fb native ad init" + getAdLog());
        mContext = context;
        // The test device is registered before the ad is created, only when one is configured.
        if (!StringUtils.isEmpty(AdsManager.getFbTestDevice())) {
            AdSettings.addTestDevice(AdsManager.getFbTestDevice());
        }
        // The ad is given the application context; the context argument is kept for building
        // views.
        mNativeAd = new NativeAd(context.getApplicationContext(), adUnitId);
        mNativeAd.setAdListener(new FbNativeAdListener(this, container, context));
        // MediaCacheFlag.ALL asks the SDK to cache all media before the ad counts as loaded.
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        // mRequesting stays true until inflateView or onAdError clears it.
        mRequesting = true;
    }

    void onAdError(@Nullable AdError error) {
        mRequesting = false;
        if (mAdListener != null) {
            mAdListener.onAdLoadFailed(this);
        }
        // A null error is reported as "no content"; otherwise as the message followed by " code:"
        // and the code.
        AdsManager.sendAdsFaildEvent(this, error == null ? "no content" : error.getErrorMessage() + " code:" + error.getErrorCode());
    }

    /**
     * Fills the subclass layout from the ad; the views a layout lacks are skipped.
     */
    void inflateView(NativeAd ad, ViewGroup container, Context context) {
        mRequesting = false;
        ViewGroup root = getRootView(context, container);
        TextView title = ViewUtils.findView(root, R.id.adTitleTv);
        if (title != null) {
            title.setText(ad.getAdHeadline());
        }
        TextView desc = ViewUtils.findView(root, R.id.nativeAdDesc);
        if (desc != null) {
            desc.setText(ad.getAdBodyText());
        }
        Button action = ViewUtils.findView(root, R.id.adActionBtn);
        if (action != null) {
            action.setText(ad.getAdCallToAction());
            // These getters are called twice each, so subclass overrides should return the same
            // value both times.
            if (getActionBtnTypeface() != null) {
                action.setTypeface(getActionBtnTypeface());
            }
            if (getActionBtnDrawable(context) != null) {
                action.setBackgroundDrawable(getActionBtnDrawable(context));
            }
            // When the config disables shine, the button's shine is stopped.
            if (!getExtendsViewFiled().actionButtonShineEnable) {
                stopBtnShine(action);
            }
        }
        ViewGroup adChoiceContainer = getAdChoiceContainer(root);
        if (adChoiceContainer != null) {
            // Index 0 puts the AdChoices view first in its container.
            adChoiceContainer.addView(new AdChoicesView(context, ad, true), 0);
        }
        mAdView = root;
        // Without a container, the other hook runs, so a subclass can attach the view itself.
        if (container != null) {
            onInflateComplete(context, root);
        } else {
            onInflateCompleteWithOutParent(context, root);
        }
    }

    protected abstract ViewGroup getRootView(Context context, ViewGroup container);

    protected abstract ViewGroup getAdChoiceContainer(View rootView);

    /**
     * By default the button background comes from the resource id in AdsConfig.
     */
    protected Drawable getActionBtnDrawable(Context context) {
        return context.getResources().getDrawable(AdsConfig.getInstance().getActionBgResId());
    }

    protected Typeface getActionBtnTypeface() {
        return null;
    }

    protected void onInflateComplete(Context context, ViewGroup adView) {
    }

    protected void onInflateCompleteWithOutParent(Context context, ViewGroup adView) {
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    /**
     * Order matters: the view is detached and unregistered and the listener cleared before the ad
     * is destroyed, so no callback reaches a released ad.
     */
    @Override
    public void destroy() {
        super.destroy();
        detach();
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd.setAdListener((NativeAdListener) null);
            mNativeAd.destroy();
            mNativeAd = null;
        }
        // getAdView returns null after destroy.
        mAdView = null;
    }
}
