/*
 * Loads one AdMob unified native ad and renders it into a layout chosen by a subclass. init builds
 * an AdLoader whose success callback stores the ad, inflates and binds the views in inflateAdView,
 * then calls onAdLoaded, while NativeAdListener handles failures, impressions and clicks for the
 * same object. inflateAdView registers the asset views with the UnifiedNativeAdView, fills in text
 * and icon, and then either attaches the view to the parent or leaves it detached, calling
 * onInflateComplete or onInflateCompleteWithOutParent for subclasses. destroy and onlyDestroySelf
 * drop the view references, but only destroy also releases the ad.
 */
package com.minovex.library.ads.bean.admob.advance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import c.h.a.LogUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.utils.FastBlurUtil;
import com.minovex.library.base.BackgroundExecutor;
import com.minovex.library.base.MainThreadUtils;
import com.minovex.library.base.StringUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.library.base.ViewUtils;

public abstract class BaseAdvanceNative extends AbsBannerAd {
    private UnifiedNativeAd mUnifiedNativeAd;
    UnifiedNativeAdView mUnifiedNativeAdView;
    private TextView mTitleTv;
    private Button actionBtn;
    private TextView mAdBrand;
    private AdListener mListener = new NativeAdListener(this);
    Context mContext;

    @Override
    protected void init(final Context context, final ViewGroup parent) {
        // Outside release builds, when the manager asks for AdMob test ids, the configured unit id
        // is overwritten with a fixed test unit before the loader is built; the overwrite stays in
        // adUnitId.
        boolean useTestId = !AdsManager.isRelease() && AdsManager.isUseAdmobTestId();
        if (useTestId) {
            LogUtil.info("ads", "admob native ad use test id");
            adUnitId = "ca-app-pub-3940256099942544/1044960115";
        }
        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), adUnitId);
        // The success callback clears mRequesting, keeps the ad and inflates the views before
        // onAdLoaded runs, so the view already exists when the load is reported.
        AdLoader adLoader = builder.forUnifiedNativeAd(ad -> {
            mRequesting = false;
            mUnifiedNativeAd = ad;
            inflateAdView(context, parent);
            onAdLoaded(parent);
        }).withAdListener(mListener).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        // Set before loadAd so the request counts as in flight; the success callback and the
        // listener's loaded and failed callbacks clear it.
        mRequesting = true;
        // A test device is added to the request only when the manager returns a non-empty id.
        if (StringUtils.isEmpty(AdsManager.getTestDevice())) {
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdsManager.getTestDevice()).build());
        }
    }

    @Override
    protected boolean canShowView() {
        // Only a title view that exists but shows empty text blocks display; a layout with no
        // title view counts as showable.
        boolean can = !(mTitleTv != null && StringUtils.isEmpty(mTitleTv.getText()));
        if (!can) {
            LogUtil.warn("ads", "titleTv is empty");
        }
        LogUtil.info("ads", "admob native ad canShow:" + can);
        return can;
    }

    /**
     * Empties the wrapper and adds exactly one content layout: the without-media-view layout only
     * when the subclass opts in, the ad has video and that layout id is non-zero. For example,
     * opting in with a video ad but returning 0 from getNativeLayoutAdViewWithoutMediaView still
     * falls back to getNativeLayoutAdView.
     */
    private UnifiedNativeAdView getNativeUnifiedAdView(Context context, ViewGroup parent, boolean useWithoutMediaView, boolean showVideo) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_unified_ad, parent, false);
        adView.removeAllViews();
        if (useWithoutMediaView && showVideo && getNativeLayoutAdViewWithoutMediaView() != 0) {
            adView.addView(LayoutInflater.from(context).inflate(getNativeLayoutAdViewWithoutMediaView(), adView, false));
        } else {
            adView.addView(LayoutInflater.from(context).inflate(getNativeLayoutAdView(), adView, false));
        }
        return adView;
    }

    /**
     * 子类使用nativeWithoutMediaView布局
     *
     * @return true 使用 nativeWithoutMediaView
     */
    protected boolean isUseWithoutMediaViewLayout() {
        return false;
    }

    protected boolean isNeedMargin() {
        return true;
    }

    final void showAdBrand() {
        if (mAdBrand != null) {
            mAdBrand.setVisibility(View.VISIBLE);
        }
    }

    final void showPictureAbove() {
        ImageView view = ViewUtils.findView(getAdView(), R.id.adPicAbove);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void inflateAdView(Context context, ViewGroup parent) {
        if (mUnifiedNativeAd == null) {
            return;
        }
        // NativeAdListener.onAdClicked checks this context before it asks for a reload.
        mContext = context;
        LogUtil.debug("ads", "admob native ad inflate ad to view");
        setParent(parent);

        ExtendsViewField field = getExtendsViewFiled();

        VideoController videoController = mUnifiedNativeAd.getVideoController();
        // A missing video controller counts as no video, which keeps the default layout.
        boolean showVideo = videoController != null &&
                videoController.hasVideoContent();

        mUnifiedNativeAdView = getNativeUnifiedAdView(context, parent, isUseWithoutMediaViewLayout(), showVideo);
        if (mUnifiedNativeAdView == null) {
            return;
        }

        // Layout params from getDefaultLayoutParam are applied only when there is no parent; the
        // base returns null, so by default nothing is set.
        if (parent == null && getDefaultLayoutParam(context) != null) {
            mUnifiedNativeAdView.setLayoutParams(getDefaultLayoutParam(context));
        }

        MediaView mediaView = ViewUtils.findView(mUnifiedNativeAdView, R.id.adMediaView);
        mTitleTv = ViewUtils.findView(mUnifiedNativeAdView, R.id.adTitleTv);
        mAdBrand = ViewUtils.findView(mUnifiedNativeAdView, R.id.adBrandTip);
        ImageView iconImg = ViewUtils.findView(mUnifiedNativeAdView, R.id.iconImg);
        ImageView nativeAdImage = ViewUtils.findView(mUnifiedNativeAdView, R.id.nativeAdImage);
        TextView nativeAdDesc = ViewUtils.findView(mUnifiedNativeAdView, R.id.nativeAdDesc);
        actionBtn = ViewUtils.findView(mUnifiedNativeAdView, R.id.adActionBtn);


        String headLine = null;
        String cta = null;
        String body = null;
        NativeAd.Image icon = null;
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.getImages();
            headLine = mUnifiedNativeAd.getHeadline();
            cta = mUnifiedNativeAd.getCallToAction();
            icon = mUnifiedNativeAd.getIcon();
            body = mUnifiedNativeAd.getBody();
        }


        // When only the action button is clickable, title, image and body are never registered
        // with the ad view, so taps on them are not reported as ad clicks; each can also be
        // switched off through the extended field flags.
        if (!isOnlyActionBtnClickable()) {
            if (field.titleClickEnable) {
                // 绑定标题所包含的视图
                if (mTitleTv != null) {
                    mUnifiedNativeAdView.setHeadlineView(mTitleTv);
                }
            }
            if (field.imageClickEnable) {
                if (nativeAdImage != null) {
                    mUnifiedNativeAdView.setImageView(nativeAdImage);
                }
            }
            if (field.descClickEnable) {
                if (nativeAdDesc != null) {
                    mUnifiedNativeAdView.setBodyView(nativeAdDesc);
                }
            }
        }

        // 绑定ActionButton所包含的视图
        if (actionBtn != null) {
            if (mUnifiedNativeAdView != null) {
                mUnifiedNativeAdView.setCallToActionView(actionBtn);
            }
        }

        // The media view's added image children are scaled by ChildImageScaleListener; without a
        // media view, debug builds show a toast and log an error.
        if (mediaView != null) {
            mUnifiedNativeAdView.setMediaView(mediaView);
            // 大图适配
            mediaView.setOnHierarchyChangeListener(new ChildImageScaleListener(this));
        } else {
            if (!AdsManager.isRelease()) {
                ToastUtils.showToast("DEBUG: Admob Native Ad Has No MediaView, Please see log with tag: MediaView");
                Log.e("ads", "MediaView: Admob Native Ad Should Contain MediaView AND ImageView, Because of The New Policy: http://bit.ly/2LQt9cJ");
            }
        }

        // The ad is bound after every asset view is registered; the text is filled in afterwards
        // from the values read above.
        mUnifiedNativeAdView.setNativeAd(mUnifiedNativeAd);
        if (videoController != null) {
            videoController.setVideoLifecycleCallbacks(new VideoLifecycleListener(this));
        }

        // 设置标题内容
        if (mTitleTv != null) {
            mTitleTv.setText(headLine);
        }
        if (actionBtn != null) {
            actionBtn.setText(cta);
            if (getActionBtnTypeface() != null) {
                actionBtn.setTypeface(getActionBtnTypeface());
            }
            if (getActionBtnDrawable(context) != null) {
                actionBtn.setBackgroundDrawable(getActionBtnDrawable(context));
            }
        }
        // The shine stays on unless the extended field turns it off; AbTestUpdateBtnAdmobNative
        // may also turn it off later from its config.
        if (!field.actionButtonShineEnable) {
            stopBtnShine(actionBtn);
        }

        // The icon is loaded only when its URI has a non-empty path, and a load failure is
        // reported to AdsManager instead of thrown. The icon is not registered as an asset view,
        // so enabled icon clicks are forwarded through childClick.
        if (iconImg != null && icon != null) {
            Uri temp = icon.getUri();
            if (temp != null && !StringUtils.isEmpty(temp.getPath())) {
                try {
                    Glide.with(AdsManager.getContext()).load(temp).into(iconImg);
                } catch (Exception e) {
                    AdsManager.postException(new Exception("admob load logo error"));
                }
            }
            if (field.iconClickEnable) {
                iconImg.setOnClickListener(v -> childClick());
            }
        }

        // Body text is replaced only when non-empty, so the layout's own text stays for ads
        // without a body.
        if (nativeAdDesc != null && !TextUtils.isEmpty(body)) {
            nativeAdDesc.setText(body);
        }

        // With no parent the view stays detached and only onInflateCompleteWithOutParent runs;
        // callers reach it through getAdView.
        if (parent == null) {
            LogUtil.info("ads", "admob native ad parent is null");
            onInflateCompleteWithOutParent(context, mUnifiedNativeAdView);
            return;
        }

        // The parent is cleared so it holds only this ad. With margins on, RelativeLayout,
        // FrameLayout and LinearLayout parents get full-width, wrap-height params with card_margin
        // left and right; other parents, and the no-margin case, add the view without explicit
        // params.
        parent.removeAllViews();
        if (isNeedMargin()) {
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = getRelativeLayoutParam(context);
                parent.addView(mUnifiedNativeAdView, params);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = getFrameLayoutParam(context);
                parent.addView(mUnifiedNativeAdView, params);
            } else if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams params = getLinearLayoutParam(context);
                parent.addView(mUnifiedNativeAdView, params);
            } else {
                parent.addView(mUnifiedNativeAdView);
            }
        } else {
            parent.addView(mUnifiedNativeAdView);
        }
        // The parent is made visible before subclasses get onInflateComplete with the attached
        // view.
        parent.setVisibility(View.VISIBLE);
        onInflateComplete(context, mUnifiedNativeAdView);
    }

    protected void onInflateComplete(Context context, View adView) {

    }

    protected void onInflateCompleteWithOutParent(Context context, View adView) {

    }

    /**
     * card_margin is read in pixels and truncated to int, so 16.5px becomes 16.
     */
    protected RelativeLayout.LayoutParams getRelativeLayoutParam(Context context) {
        int dp16 = (int) context.getResources().getDimension(R.dimen.card_margin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp16, 0, dp16, 0);
        return params;
    }

    protected FrameLayout.LayoutParams getFrameLayoutParam(Context context) {
        int dp16 = (int) context.getResources().getDimension(R.dimen.card_margin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp16, 0, dp16, 0);
        return params;
    }

    protected LinearLayout.LayoutParams getLinearLayoutParam(Context context) {
        int dp16 = (int) context.getResources().getDimension(R.dimen.card_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp16, 0, dp16, 0);
        return params;
    }

    /**
     * Null means a detached view gets no params here.
     */
    protected ViewGroup.LayoutParams getDefaultLayoutParam(Context context) {
        return null;
    }

    @LayoutRes
    protected abstract int getNativeLayoutAdView();

    @LayoutRes
    protected int getNativeLayoutAdViewWithoutMediaView() {
        return 0;
    }

    protected boolean isOnlyActionBtnClickable() {
        return false;
    }

    /**
     * Forwards a click to the action button, or to the title when there is no button, by running
     * its click listener; nothing happens if neither exists.
     */
    @SuppressLint("NewApi")
    protected void childClick() {
        if (actionBtn != null) {
            actionBtn.callOnClick();
        } else if (mTitleTv != null) {
            mTitleTv.callOnClick();
        }
    }

    protected Typeface getActionBtnTypeface() {
        return null;
    }

    /**
     * The default background comes from the drawable id in AdsConfig and replaces the layout's own
     * background whenever it is non-null.
     */
    protected Drawable getActionBtnDrawable(Context context) {
        return context.getResources().getDrawable(AdsConfig.getInstance().getActionBgResId());
    }


    @Override
    public View getAdView() {
        return mUnifiedNativeAdView;
    }

    @Override
    public void destroy() {
        LogUtil.debug("ads", "destroy admob ad" + getAdLog());
        super.destroy();
        // Unlike onlyDestroySelf, which the failed-load path uses, destroy also releases the ad
        // itself.
        if (mUnifiedNativeAd != null && mUnifiedNativeAd instanceof UnifiedNativeAd) {
            mUnifiedNativeAd.destroy();
        }
        mUnifiedNativeAd = null;
        mUnifiedNativeAdView = null;
        mTitleTv = null;
        actionBtn = null;
        mAdBrand = null;
        mContext = null;
    }

    @Override
    public void onlyDestroySelf() {
        super.onlyDestroySelf();
        mUnifiedNativeAd = null;
        mUnifiedNativeAdView = null;
        mTitleTv = null;
        actionBtn = null;
        mAdBrand = null;
        mContext = null;
    }

    private void loadImageFromUri(Uri uri, ImageView view) {
        if (view == null) {
            return;
        }
        try {
            DrawableTypeRequest<Uri> request = Glide.with(AdsManager.getContext()).load(uri);
            request.centerCrop();
            request.listener(new ImageLoadListener(this));
            request.into(view);
        } catch (Exception e) {
            AdsManager.postException(e);
        }

    }

    private void blurImage(Context context, View adView, Uri uri) {
        ImageView blurView = getBlurImageView(context, adView);
        if (blurView == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            try {
                Bitmap bitmap = FastBlurUtil.GetUrlBitmap(uri.toString(), 10);
                MainThreadUtils.getMainHandler().post(() -> {
                    blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    blurView.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                AdsManager.postException(e);
            }
        });
    }

    protected ImageView getBlurImageView(Context context, View adView) {
        return null;
    }

}
