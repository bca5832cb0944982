/*
 * Moves the color pager, without animation, to the gallery's selected position. It does nothing
 * while the gallery is tagged as being driven by the pager, or while syncing is off.
 */
package com.minovex.color.ui.edit.view;

class SyncPagerRunnable implements Runnable {
  final EditImageBottomView editView;

  SyncPagerRunnable(EditImageBottomView editView) {
    this.editView = editView;
  }

  @Override
  public void run() {
    if (editView.gallery.getTag() == null && editView.syncEnabled) {
      // The pager tag tells onPageSelected that this change came from the gallery, so it does not
      // step the gallery back.
      editView.colorViewPager.setTag(true);
      editView.colorViewPager.setCurrentItem(editView.gallery.getSelectedItemPosition(), false);
      editView.colorViewPager.setTag(null);
    }
  }
}
