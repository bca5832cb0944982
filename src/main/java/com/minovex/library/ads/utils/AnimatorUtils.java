/*
 * Builds entrance animators for an ad view group. It offers a half-second slide along translationX
 * from either screen edge, or a scale-and-fade from zero to full size. RANDOM picks one of the
 * three. The animator is returned unstarted, so the caller must start it, and an unrecognised type
 * yields null.
 */
package com.minovex.library.ads.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.DisplayUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Random;

public class AnimatorUtils {

    public static final int SLIDE_IN_LEFT           = 0;
    public static final int SLIDE_IN_RIGHT          = 1;
    public static final int SCALE_IN                = 2;
    public static final int RANDOM                  = 100;

    /**
     * Kept only in source; as declared it places no limit on which int values callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimatorType {}


    @Nullable
    public static Animator getAnimator(ViewGroup viewGroup, @AnimatorType int type) {
        Animator animator = null;
        // RANDOM is replaced before the switch; nextInt(3) yields 0, 1 or 2, which are exactly the
        // three concrete types.
        if (type == RANDOM) {
            type = getRandom();
        }
        switch (type) {
            case SLIDE_IN_LEFT:{
                // Starts one screen width off the left edge, for example -1080 on a
                // 1080-pixel-wide screen, and moves to 0. With no context the width is 0 and the
                // view does not move.
                animator = ObjectAnimator.ofFloat(viewGroup, "translationX", -DisplayUtils.getScreenWidth(AdsManager.getContext()), 0);
                animator.setDuration(500);
                break;
            }
            case SLIDE_IN_RIGHT:{
                // Mirror of the left slide, starting one screen width to the right, for example
                // +1080, and ending at 0.
                animator = ObjectAnimator.ofFloat(viewGroup, "translationX", DisplayUtils.getScreenWidth(AdsManager.getContext()), 0);
                animator.setDuration(500);
                break;
            }
            case SCALE_IN:{
                // Scale and alpha all run from 0 to 1 together over 500 ms with deceleration, so
                // the view is invisible and zero-sized until the animator starts.
                animator = new AnimatorSet();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(viewGroup, "scaleX", 0, 1f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(viewGroup, "scaleY", 0, 1f);
                ObjectAnimator animatorALPHA = ObjectAnimator.ofFloat(viewGroup, "alpha", 0, 1f);
                AnimatorSet animatorSet = (AnimatorSet) animator;
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.play(animatorX).with(animatorY).with(animatorALPHA);
                break;
            }
        }
        return animator;
    }

    /**
     * A new Random on each call; the bound of 3 must track the number of concrete types.
     */
    private static int getRandom() {
        Random random = new Random();
        return random.nextInt(3);
    }
}
