// Stand-in for Unity Ads: initialises at once, every placement is then ready; show() reports start, then finish COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.properties.SdkProperties;

public final class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        handler.post(() -> SdkProperties.setInitialized(true));
    }

    /**
     * Ignores the placement and is true once the posted initialisation has run, unlike Unity Ads,
     * which reports each placement ready only after its ad loads.
     */
    public static boolean isReady(String placementId) {
        return SdkProperties.isInitialized();
    }

    public static void show(Activity activity, String placementId) {
        IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        handler.post(() -> {
            if (!SdkProperties.isInitialized()) {
                current.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "not initialized");
                return;
            }
            current.onUnityAdsStart(placementId);
            current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
