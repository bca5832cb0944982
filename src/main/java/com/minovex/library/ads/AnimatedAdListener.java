/*
 * Forwards every ad callback to an optional listener and, when an ad is displayed, also starts a
 * supplied Animator. Forwarding comes first, so the listener's onAdDisplayed runs before the
 * animation begins.
 */
package com.minovex.library.ads;

import android.animation.Animator;
import android.view.ViewGroup;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.AdListener;

final class AnimatedAdListener implements AdListener {
    final AdListener listener;
    final ViewGroup group;
    /**
     * This class never cancels or resets the animator, so each display callback calls start again
     * on the same instance.
     */
    final Animator animator;

    AnimatedAdListener(AdListener listener, ViewGroup vg, Animator animator) {
        this.listener = listener;
        this.group = vg;
        this.animator = animator;
    }

    @Override
    public void onAdLoaded(AbsAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdLoadFailed(AbsAd ad) {
        if (listener != null) {
            listener.onAdLoadFailed(ad);
        }
    }

    @Override
    public void onAdDisplayed(AbsAd ad) {
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }

        // The group is only tested here and never used otherwise; the animation runs only when
        // both a group and an animator were supplied.
        if (group != null && animator != null) {
            animator.start();
        }
    }

    @Override
    public void onAdClosed(AbsAd ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClicked(AbsAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public boolean shouldShow(AbsAd ad) {
        if (listener != null) {
            return listener.shouldShow(ad);
        }
        // As with the other wrappers, ads may show when there is no listener.
        return true;
    }

    @Override
    public void onInterAdLoadedTimeOut(AbsAd ad, long timeInterval) {
        // Unlike the other wrappers, a null ad is still forwarded here.
        if (listener != null) {
            listener.onInterAdLoadedTimeOut(ad, timeInterval);
        }
    }

    @Override
    public void reloadPlacementAd(AbsAd ad) {
        if (listener != null) {
            listener.reloadPlacementAd(ad);
        }
    }
}
