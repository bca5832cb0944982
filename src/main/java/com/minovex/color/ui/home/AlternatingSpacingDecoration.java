/*
 * Sets horizontal spacing that alternates with the parity of each item's adapter position, as for
 * a two-column grid, so each column's outer edge gets edgePadding and the gap between the columns
 * gets innerPadding. Every item also gets the same topPadding.
 */
package com.minovex.color.ui.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration {

    final int edgePadding;
    final int innerPadding;
    final int topPadding;
    final HomeAdapter adapter;

    AlternatingSpacingDecoration(HomeAdapter adapter, int outerPadding, int innerPadding, int topPadding) {
        this.adapter = adapter;
        this.edgePadding = outerPadding;
        this.innerPadding = innerPadding;
        this.topPadding = topPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Even positions take the left column: position 4 gets edgePadding on its left and
        // innerPadding on its right, and position 5 gets the mirror of that.
        if (position % 2 == 0) {
            outRect.left = edgePadding;
            outRect.right = innerPadding;
        } else {
            outRect.left = innerPadding;
            outRect.right = edgePadding;
        }

        outRect.top = topPadding;
    }
}
