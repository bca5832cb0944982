// Stand-in for Facebook Audience Network's RewardedVideoAdListener (obfuscated): a loaded / error, b clicked, c impression, completed, a() closed.
package com.facebook.ads;

public interface Q {

    void a(Ad ad);

    void a(Ad ad, h error);

    void b(Ad ad);

    void c(Ad ad);

    void onRewardedVideoCompleted();

    void a();
}
