/*
 * Closes the tools fade-out. When the alpha animation ends, the tools layout is set GONE, reached
 * through the runnable's editView, so it stops taking space and touches.
 */
package com.minovex.color.ui.edit.view;

import android.animation.Animator;
import android.view.View;

import com.minovex.color.common.model.SimpleAnimationListener;

class HideIndicatorListener extends SimpleAnimationListener {
  final FadeOutIndicatorRunnable outerRunnable;

  HideIndicatorListener(FadeOutIndicatorRunnable outerRunnable) {
    this.outerRunnable = outerRunnable;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    outerRunnable.editView.toolsLayout.setVisibility(View.GONE);
  }
}
