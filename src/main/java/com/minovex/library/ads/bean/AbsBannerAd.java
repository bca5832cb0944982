/*
 * Puts a loaded banner or native view into a container, keeping one ad per container, tracked
 * through the container's tag. showAds either starts the subclass's init or attaches right away.
 * onAdLoaded marks the ad loaded, tells the listener, then attaches. attach lets an ad of the same
 * placement replace the shown one only at equal or higher priority, and destroy hides and empties
 * the container last used.
 */
package com.minovex.library.ads.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import common.helper.log.Logger;

import com.minovex.library.ads.IStopShine;
import com.minovex.library.ads.listener.AdListener;
import com.minovex.library.base.StringUtils;

import org.json.JSONObject;

public abstract class AbsBannerAd extends AbsAd {

    private ExtendsViewField extendsViewField;
    /**
     * Set by onAdLoaded and cleared by destroy and onlyDestroySelf. isReady reports it.
     */
    public boolean mAdsLoaded = false;
    private ViewGroup mParent;

    private void attach(ViewGroup adContainer) {
        if(adContainer == null){
            Logger.info(TAG, "container is null ,not attach");
            return;
        }
        // The container is remembered before the loaded check, so destroy can clear it even when
        // nothing was attached.
        setParent(adContainer);
        Logger.info(TAG, "try to attach " + adUnitType + " " + adUnitPlatform + " " + placementKey);

        if (!mAdsLoaded) {
            Logger.info(TAG, "ad not loaded");
            return;
        }

        if (getAdView() == null) {
            Logger.info(TAG, "adView is null, not attach");
            return;
        }
        if (!canShowView()) {
            Logger.info(TAG, "can not show view, the view contain something null");
            return;
        }

        // The tag holds the AbsAd currently shown here. An ad of a different placement leaves that
        // slot alone.
        if (adContainer.getTag() != null) {
            AbsAd currentAd = (AbsAd) adContainer.getTag();
            if (!currentAd.placementKey.equals(placementKey)) {
                Logger.info(TAG, placementKey + " try to attach " + adUnitType + ", and " + currentAd.placementKey + " attached");
                return;
            }

            // A higher-priority ad already in place stays, though the container is still made
            // visible.
            if (currentAd.adUnitPriority > adUnitPriority) {
                Logger.info(TAG, placementKey + " try to attach " + adUnitType + ", and " + currentAd.adUnitPlatform + " priority is higher: " + currentAd.adUnitPriority + ", current priority is:" + adUnitPriority);
                adContainer.setVisibility(View.VISIBLE);
                return;
            }else if(currentAd.adUnitPriority ==  adUnitPriority){
                Logger.info(TAG, "equal ads found:" + currentAd.adUnitPriority+" platform:"+currentAd.adUnitPlatform);
            } else {
                Logger.info(TAG, "lower ads found:" + currentAd.adUnitPriority+" platform:"+currentAd.adUnitPlatform);
            }
        }

        // An Android view can have only one parent, so the ad view is removed from any earlier
        // container before addView.
        detach();
        Logger.info(TAG, "really attach ad" + getAdLog());
        adContainer.removeAllViews();
        adContainer.addView(getAdView());
        adContainer.setVisibility(View.VISIBLE);
        // Tagging the container lets later attaches compare priority, and lets destroy clear only
        // its own tag.
        adContainer.setTag(this);

    }

    protected boolean canShowView() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mParent != null) {
            mParent.setVisibility(View.GONE);
            mParent.removeAllViews();
            // The tag is cleared only while it still points at this ad.
            if (mParent.getTag() == this) {
                mParent.setTag(null);
            }
            mParent = null;
        }
        mAdsLoaded = false;
    }

    protected void detach() {
        Logger.info(TAG, "try to detach " + adUnitType + " " + adUnitPlatform);
        View adView = getAdView();
        if (adView != null) {
            if (adView.getParent() != null) {
                Logger.info(TAG, "detach " + adUnitType + " " + adUnitPlatform);
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }
    }

    /**
     * With no extra data, a fresh all-true set is built on each call; otherwise the JSON is parsed
     * once and cached. A key missing from the JSON reads as false through optBoolean, so
     * {"iconClickEnable":true} leaves the other four flags false. If parsing throws, the new
     * object keeps its all-true defaults.
     */
    protected ExtendsViewField getExtendsViewFiled(){
        String data = getExtendsField();
        if (StringUtils.isEmpty(data) && data == null) {
            extendsViewField = new ExtendsViewField();
        } else if(extendsViewField == null){
            try {
                extendsViewField = new ExtendsViewField();
                Logger.trace("extendsConfig" ,"parseExtends start : "+data);
                JSONObject jsonObject = new JSONObject(data);
                extendsViewField.iconClickEnable = jsonObject.optBoolean("iconClickEnable");
                extendsViewField.titleClickEnable = jsonObject.optBoolean("titleClickEnable");
                extendsViewField.imageClickEnable = jsonObject.optBoolean("imageClickEnable");
                extendsViewField.descClickEnable = jsonObject.optBoolean("descClickEnable");
                extendsViewField.actionButtonShineEnable = jsonObject.optBoolean("actionButtonShineEnable");
                Logger.trace("extendsConfig" ,"parseExtends end");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extendsViewField;
    }

    public ViewGroup getParent() {
        return mParent;
    }

    protected abstract View getAdView();

    @Override
    public boolean isReady() {
        return mAdsLoaded;
    }

    protected abstract void init(Context context, ViewGroup adContainer);

    /**
     * The listener hears of the load before attach runs, and attach still needs a non-null ad
     * view.
     */
    public void onAdLoaded(ViewGroup adContainer) {
        Logger.verbose(TAG, "ad load"+getAdLog()+", adContainer:"+adContainer);
        mAdsLoaded = true;
        if (mAdListener != null) {
            mAdListener.onAdLoaded(this);
        }
        attach(adContainer);
    }

    @Override
    public void onlyDestroySelf() {
        super.onlyDestroySelf();
        mAdsLoaded = false;
    }

    public void setParent(ViewGroup adContainer) {
        if(adContainer != null){
            mParent = adContainer;
        }
    }

    /**
     * Returns true whether it started init or attached.
     */
    public boolean showAds(Context context, ViewGroup adContainer) {
        if (getAdView() == null) {
            init(context, adContainer);
        } else {
            attach(adContainer);
        }
        return true;
    }


    /**
     * Acts only on objects that implement IStopShine.
     */
    protected void stopBtnShine(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof IStopShine) {
            ((IStopShine) object).stopShine();
        }
    }

    public static class ExtendsViewField{
        public boolean imageClickEnable = true;
        public boolean iconClickEnable = true;
        public boolean titleClickEnable = true;
        public boolean descClickEnable = true;
        public boolean actionButtonShineEnable = true;
    }
}
