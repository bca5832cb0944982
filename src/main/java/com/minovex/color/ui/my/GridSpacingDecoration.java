/*
 * Gives each grid cell a 6dp gap, converted to pixels for the view's context, on its left, right
 * and bottom. Only the adapter item at position 0 also gets the same gap on top.
 */
package com.minovex.color.ui.my;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.download.DensityUtils;

/*
Grid间隙
*/
class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final private MyPublishedFragment fragment;

    GridSpacingDecoration(MyPublishedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spacing = DensityUtils.dp2px(view.getContext(), 6);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if (position == 0) {
            outRect.top = outRect.bottom;
        }
    }
}
