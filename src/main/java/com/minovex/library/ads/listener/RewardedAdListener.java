package com.minovex.library.ads.listener;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Adds the rewarded video events; the reward item is null for Facebook videos.
 */
public interface RewardedAdListener extends AdListener {

    /**
     * Handlers must accept a null item.
     */
    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
