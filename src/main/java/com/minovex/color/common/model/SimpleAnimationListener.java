package com.minovex.color.common.model;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; subclasses override only the ones they need.
 */
public class SimpleAnimationListener extends AnimatorListenerAdapter {
}
