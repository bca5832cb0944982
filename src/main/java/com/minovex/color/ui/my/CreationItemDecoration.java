/*
 * Sets per-item spacing for the creations list from alternating even and odd positions, adding
 * edge gaps to the first two and last two positions.
 */
package com.minovex.color.ui.my;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class CreationItemDecoration extends RecyclerView.ItemDecoration {
    final MyCreationFragment fragment;
    final int leftGap;
    final int rightGap;
    final int edgeGap;

    CreationItemDecoration(MyCreationFragment fragment, int leftGap, int
            rightGap, int edgeGap) {
        this.fragment = fragment;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.edgeGap = edgeGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        final int pos = parent.getChildAdapterPosition(view);
        // Odd positions mirror even ones: with leftGap 8 and rightGap 4, position 0 gets 8 left
        // and 4 right, and position 1 gets 4 left and 8 right.
        if (pos % 2 == 0) {
            outRect.left = leftGap;
            outRect.right = rightGap;
        } else {
            outRect.left = rightGap;
            outRect.right = leftGap;
        }
        if (pos <= 1) {
            outRect.top = edgeGap;
        }
        // With 5 items, positions 3 and 4 get edgeGap below, and earlier items get twice rightGap.
        if (pos >= parent.getAdapter().getItemCount() - 2) {
            outRect.bottom = edgeGap;
        } else {
            outRect.bottom = rightGap * 2;
        }
    }
}
