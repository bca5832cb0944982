/*
 * Adds a 10 dp gap below every row of the result list, and the same gap above the header at
 * position 0.
 */
package com.minovex.color.ui.share;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.download.DensityUtils;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    final ShareResultFragment fragment;

    SpacingItemDecoration(ShareResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = DensityUtils.dp2px(view.getContext(), 10);
        // Position 0 is the header row the adapter always puts first, so it also gets space at the
        // top.
        if (position == 0) {
            //header
            outRect.top = outRect.bottom;
        }
    }
}
