/*
 * Finishes the brush check box fade started in EditImageBottomView: when the alpha animation ends,
 * the box is set GONE if checked is true and VISIBLE otherwise.
 */
package com.minovex.color.ui.edit.view;

import android.animation.Animator;
import android.view.View;

import com.minovex.color.common.model.SimpleAnimationListener;

class CheckBoxVisibilityListener extends SimpleAnimationListener {
  final EditImageBottomView editView;
  final boolean checked;

  CheckBoxVisibilityListener(EditImageBottomView editView, boolean checked) {
    this.editView = editView;
    this.checked = checked;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The animation only changes alpha, so visibility must be set here for a faded-out box to stop
    // taking space and clicks.
    editView.brushCheckBox.setVisibility(checked ? View.GONE : View.VISIBLE);
  }
}
