/*
 * Spaces the cells of a two-column gallery grid: outer sides get the edge width, the inner seam
 * gets the gutter width, and every cell gets bottom spacing.
 */
package com.minovex.color.ui.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    final int edgeSpacing;
    final int gutterSpacing;
    final int verticalSpacing;
    final GalleryListFragment fragment;

    GalleryItemDecoration(GalleryListFragment fragment, int verticalSpacing,
            int edgeSpacing,
            int gutterSpacing) {
        this.fragment = fragment;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.gutterSpacing = gutterSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions 0 and 1 form the first row, so only they get top spacing; later rows rely on
        // the bottom spacing of the row above.
        if (position <= 1) {
            outRect.top = verticalSpacing;
        }

        outRect.bottom = verticalSpacing;
        // Even positions are treated as the left column: with edge 16 and gutter 8, position 4
        // gets left 16 and right 8.
        if (position % 2 == 0) {
            outRect.left = edgeSpacing;
            outRect.right = gutterSpacing;
        } else {
            outRect.left = gutterSpacing;
            outRect.right = edgeSpacing;
        }
    }
}
