/*
 * Base for one configured ad unit: placement, unit id, platform, priority and type, plus request
 * state and a listener. Ads sort by priority with the highest first, and the type string maps to a
 * numeric code.
 */
package com.minovex.library.ads.bean;

import android.support.annotation.NonNull;

import com.minovex.library.ads.listener.AdListener;

public abstract class AbsAd implements Comparable<AbsAd> {

    public static final String TAG = "ads";
    public String placementKey;
    public String adUnitId;
    public String adUnitPlatform;
    public int adUnitPriority;
    public String adUnitType;

    public long beginLoadAdTime = 0;
    public long loadSuccessTime = 0 ;
    public long loadSuccessSpendTime = 0;
    /**
     * 判断请求状态
     * loading 完成状态都为false
     */
    public boolean mRequesting = false;
    public AdListener mAdListener;
    private String extendsField;


    /**
     * Clears the request flag and drops the listener. Subclasses extend this to release their own
     * state.
     */
    public void destroy(){
        mRequesting = false;
        setAdListener(null);
    }

    public String getAdLog() {
        return  ": placementKey:" + placementKey
                + ", adUnitType:" + adUnitType
                + ", adUnitId:" + adUnitId;
    }

    /**
     * adUnitType must be non-null, since a switch on a null String throws NullPointerException.
     * Types not listed give -1.
     */
    public int getAdType() {
        switch (adUnitType) {
            case "banner":
                return 4;

            case "smallBanner":
                return 6;

            case "interstitial":
                return 3;

            case "native":
                return 2;

            case "rect":
                return 1;

            case "rewarded":
                return 7;

            case "native_inter":
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public int compareTo(@NonNull AbsAd ad1) {
        return ad1.adUnitPriority - this.adUnitPriority;
    }

    @Override
    public String toString() {
        return "\n                obj:" + super.toString()+ "\n"+
                "                placementKey:" + placementKey+ "\n"+
                "                unitType:" + adUnitType+ "\n"+
                "                platform:" + adUnitPlatform+ "\n"+
                "                priority:" + adUnitPriority+ "\n"+
                "                unitId:" + adUnitId;
    }

    public abstract boolean isReady();

    public String getExtendsField() {
        return extendsField;
    }

    public void setExtendsField(String extendsField) {
        this.extendsField = extendsField;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isRequesting() {
        return mRequesting;
    }

    /**
     * 只有销毁自己，不通过adListener
     */
    public void onlyDestroySelf(){
        mRequesting = false;
        setAdListener(null);
    }
}
