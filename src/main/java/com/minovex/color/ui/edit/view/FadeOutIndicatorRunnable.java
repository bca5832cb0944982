/*
 * Fades the editor's tools layout to transparent over 400 ms, then HideIndicatorListener sets it
 * GONE. EditImageBottomView posts this after idle delays and also runs it directly.
 */
package com.minovex.color.ui.edit.view;

class FadeOutIndicatorRunnable implements Runnable {
  final EditImageBottomView editView;

  FadeOutIndicatorRunnable(EditImageBottomView editView) {
    this.editView = editView;
  }

  @Override
  public void run() {
    editView.toolsLayout.animate()
        .alpha(0)
        .setDuration(400)
        .setListener(new HideIndicatorListener(this))
        .start();
  }
}
