/*
 * Sets the spacing around each cell of PagesImageFragment's list. Ad items get left, right and
 * bottom padding. The first two positions also get top padding, and the two side paddings swap
 * between even and odd positions, so neighbouring cells mirror each other.
 */
package com.minovex.color.ui.pages;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ImageItemDecoration extends RecyclerView.ItemDecoration {
  final PagesImageFragment fragment;
  final int leftSpace;
  final int rightSpace;
  final int bottomSpace;

  ImageItemDecoration(PagesImageFragment fragment, int leftSpace, int rightSpace, int bottomSpace) {
    super();
    this.fragment = fragment;
    this.leftSpace = leftSpace;
    this.rightSpace = rightSpace;
    this.bottomSpace = bottomSpace;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // 9984 is the view type of the ad item
    if (fragment.adapter.getItemViewType(position) == 9984) {
      outRect.left = leftSpace;
      outRect.right = rightSpace;
      outRect.bottom = bottomSpace;
      return;
    }

    if (position <= 1) {
      outRect.top = bottomSpace;
    }
    // Even positions put leftSpace on the left; odd ones swap, so position 3 takes rightSpace on
    // its left and leftSpace on its right.
    if (position % 2 == 0) {
      outRect.left = leftSpace;
      outRect.right = rightSpace;
    } else {
      outRect.left = rightSpace;
      outRect.right = leftSpace;
    }
    outRect.bottom = bottomSpace;
  }
}
