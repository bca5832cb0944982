/*
 * Singleton that gathers the rewarded-ad providers configured for the "dailyFreeVideo" placement
 * and presents them as one AdProvider. The constructor turns each configured ad unit into a Unity,
 * Facebook or AdMob provider, keeping config order. The load, pause, resume, destroy and
 * setCallback calls go to every provider, while isReady and show stop at the first provider that
 * reports ready. The result of a showing reaches the caller through RewardCallback.
 */
package com.minovex.color.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.config.AdPlacementInfo;
import com.minovex.library.ads.config.AdsConfig;

import java.util.ArrayList;
import java.util.List;

public class RewardAdManager extends AdProvider {

    private List<AdProvider> adProviders = new ArrayList<>();

    private static RewardAdManager instance;

    private RewardAdManager() {
        // The manager has no ad unit of its own.
        super(null);
        AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo("dailyFreeVideo");
        // Without that placement in the config, the list stays empty, so isReady answers false and
        // show does nothing.
        if (adPlacementInfo == null) {
            return;
        }
        for (AbsAd absAd : adPlacementInfo.optionAdUnit) {
            AdProvider adProvider = null;
            // Platform strings other than "unity", "fb" and "admob" match no case and are skipped.
            // List order is the priority order used by show.
            switch (absAd.adUnitPlatform) {
                case "unity":
                    adProvider = new UnityRewardAd(absAd.adUnitId);
                    break;
                case "fb":
                    adProvider = new FacebookRewardAd(absAd.adUnitId);
                    break;
                case "admob":
                    adProvider = new AdMobRewardAd(absAd.adUnitId);
                    break;
            }
            if (adProvider != null) {
                adProviders.add(adProvider);
            }
        }

    }

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void load(Activity activity) {
        for (AdProvider adProvider : adProviders) {
            if (adProvider != null) {
                adProvider.load(activity);
            }
        }
    }

    @Override
    public void resume(Context context) {
        for (AdProvider adProvider : adProviders) {
            adProvider.resume(context);
        }
    }

    /**
     * Receives true when the user earned the reward in the showing that just closed, and false
     * otherwise.
     */
    public interface RewardCallback {
        void onRewardResult(boolean rewarded);
    }


    @Override
    public boolean isReady() {
        // A provider's isReady may itself start a load, so this check has side effects; it returns
        // at the first true.
        for (AdProvider adProvider : adProviders) {
            boolean ready = adProvider.isReady();
            if (ready) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        for (AdProvider adProvider : adProviders) {
            adProvider.destroy();
        }
        adProviders.clear();
        // Clearing the static reference makes the next getInstance rebuild the providers from the
        // current config.
        instance = null;
    }

    @Override
    public void pause(Context context) {
        for (AdProvider adProvider : adProviders) {
            adProvider.pause(context);
        }
    }

    @Override
    public void show(Context context) {
        for (AdProvider adProvider : adProviders) {
            // Example: with providers [unity, fb, admob] where only fb is ready, unity's check
            // fails, fb shows, and admob is never asked.
            if (adProvider.isReady()) {
                adProvider.show(context);
                break;
            }
        }
    }

    public void setCallback(RewardCallback callback) {
        for (AdProvider adProvider : adProviders) {
            adProvider.setCallback(callback);
        }
    }
}
