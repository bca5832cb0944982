// Stand-in for Google Mobile Ads' UnifiedNativeAd: placeholder text and a blank image.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {

    private final VideoController videoController = new VideoController();

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image());
    }

    /**
     * Fixed text for every ad; the real ad returns the advertiser's own assets.
     */
    public String getHeadline() {
        return "Stand-in ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image();
    }

    public String getBody() {
        return "Placeholder ad text";
    }

    public void destroy() {
    }
}
