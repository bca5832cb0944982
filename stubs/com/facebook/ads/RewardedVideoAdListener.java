// Stand-in for Facebook Audience Network's RewardedVideoAdListener: an AdListener that is also told completed and closed.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
