/*
 * Shows an in-house app promotion as an ad. show() fetches an AppModel once and caches it, reports
 * load success or failure through mAdListener, then fills the subclass's view with the title,
 * content, image and button text and makes it the container's only child. Clicks on the button or
 * anywhere on the view open the store link and report a click; attaching reports a display and
 * sends show and impression events. destroy() empties the remembered container and clears the
 * model and ready flag, so the next show() fetches again.
 */
package com.minovex.library.ads.bean.minovex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import common.util.log.LogUtil;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.base.MarketUtils;
import com.minovex.library.base.ViewUtils;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.Promoter;

public abstract class BaseMinovexPromote extends AbsAd {

    private AppModel appModel;
    private ViewGroup mParent;

    /**
     * Set only after show() obtains a model; destroy() clears it.
     */
    boolean isReady = false;

    public String getButtonTxt() {
        return "INSTALL NOW";
    }

    public abstract View getAdViewGroup(Context context, ViewGroup container);

    public AppModel getAppModel(Context mContext, String adUnitId) {
        return Promoter.getInstance().getPromoteModel(mContext, adUnitId);
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    public void show(Context context, ViewGroup container) {
        // The model is fetched only once; later calls reuse it until destroy() clears it.
        if (appModel == null) {
            appModel = getAppModel(context, adUnitId);
        }

        if (appModel == null) {
            mAdListener.onAdLoadFailed(this);
            return;
        }
        // Ready is set and onAdLoaded fires before attaching, so a null container still yields a
        // loaded, ready ad with nothing displayed.
        isReady = true;
        mAdListener.onAdLoaded(this);
        attachView(context, container);
    }

    private void attachView(Context context, final ViewGroup container) {

        if (container == null || appModel == null) {
            return;
        }
        // Remembered so destroy() can empty this container later.
        mParent = container;
        View parentView = getAdViewGroup(context, container);
        final String content = appModel.content;
        final String title =  appModel.title;
        final String imgUrl = appModel.image;
        final String link =   appModel.url;

        ImageView iconImg = (ImageView) ViewUtils.findView(parentView, R.id.promoteImg);
        TextView titleTxt = (TextView) ViewUtils.findView(parentView, R.id.promoteTitle);
        TextView contentTxt = (TextView) ViewUtils.findView(parentView, R.id.promoteContent);
        TextView buttonTxt = (TextView) ViewUtils.findView(parentView, R.id.promoteButton);

        if (titleTxt != null) {
            titleTxt.setText(title);
        }
        if (contentTxt != null) {
            contentTxt.setText(content);
        }

        // Shared by the button and the whole view. If opening the store throws, the click is
        // neither reported nor sent, because both calls follow it inside the try.
        View.OnClickListener clickListener = v -> {
            try {
                MarketUtils.openStoreLink(AdsManager.getContext(), link, true, true);
                if (mAdListener != null) mAdListener.onAdClicked(BaseMinovexPromote.this);
                AdsManager.sendLTVAdClick(BaseMinovexPromote.this);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.warn("ads", "open Google Play Store Failed");
            }
        };

        if (buttonTxt != null) {
            buttonTxt.setText(getButtonTxt());
            buttonTxt.setOnClickListener(clickListener);
        }

        // Whether to set a click listener depends on the view a subclass returns, which may be
        // null.
        if (parentView != null) {
            parentView.setOnClickListener(clickListener);
        }

        loadImage(imgUrl, iconImg);

        // Any earlier content is removed, so the promotion becomes the container's only child.
        container.removeAllViews();
        container.addView(parentView);

        container.setVisibility(View.VISIBLE);

        if (mAdListener != null) mAdListener.onAdDisplayed(this);
        AdsManager.sendAdsEvent(this, "show");
        AdsManager.sendLTVAdImpression(this);
    }

    @Override
    public void destroy() {
        if (mParent != null) {
            mParent.removeAllViews();
        }
        isReady = false;
        appModel = null;
        super.destroy();
    }

    /**
     * A missing ImageView skips loading; Glide failures are logged and do not stop the display.
     */
    public void loadImage(String mediaImgUrl, ImageView target) {
        if (target == null) return;

        try {
            DrawableTypeRequest<String> request = Glide.with(AdsManager.getContext()).load(mediaImgUrl);
            if (getImagePlaceholder() != 0) {
                request.placeholder(getImagePlaceholder());
            }
            request.into(target);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("ads", "glide load image error");
        }
    }

    /**
     * Zero means no placeholder; subclasses return a drawable resource id to show one while the
     * image loads.
     */
    public int getImagePlaceholder(){
        return 0;
    }
}
