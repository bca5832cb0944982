/*
 * Sets the gaps around each item in the horizontal brush list. The outer edges of the list get 6dp
 * and the space beside every other item gets 8dp, converted to pixels with the app context.
 */
package com.minovex.color.ui.edit.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.App;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.ui.edit.adapter.BrushAdapter;

class BrushSpacingDecoration extends RecyclerView.ItemDecoration {
  final ChooseBrushView chooseBrushView;
  final BrushAdapter brushAdapter;

  BrushSpacingDecoration(ChooseBrushView chooseBrushView, BrushAdapter brushAdapter) {
    this.chooseBrushView = chooseBrushView;
    this.brushAdapter = brushAdapter;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // A view with no adapter position gives -1, which matches neither edge check, so it gets 8dp
    // on both sides; a list of one item gets 6dp on both sides.
    int position = parent.getChildAdapterPosition(view);

    if (position == 0) {
      outRect.left = DensityUtils.dp2px(App.appContext, 6);
    } else {
      outRect.left = DensityUtils.dp2px(App.appContext, 8);
    }

    // Comparing with getItemCount() - 1 needs the same adapter the list shows, which is why it is
    // passed in.
    if (position == brushAdapter.getItemCount() - 1) {
      outRect.right = DensityUtils.dp2px(App.appContext, 6);
    } else {
      outRect.right = DensityUtils.dp2px(App.appContext, 8);
    }
  }
}
