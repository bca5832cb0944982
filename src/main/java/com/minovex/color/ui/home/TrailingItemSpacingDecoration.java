/*
 * Spaces the items of the list held by a RecyclerHolder: each item gets sidePadding on its left
 * and topPadding above it, and only the final item also gets sidePadding on its right. The last
 * index comes from the holder's RecyclerView adapter, not from the adapter field.
 */
package com.minovex.color.ui.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class TrailingItemSpacingDecoration extends RecyclerView.ItemDecoration {

    final int sidePadding;
    final int topPadding;
    final HomeAdapter adapter;
    final HomeAdapter.RecyclerHolder adapterHolder;

    TrailingItemSpacingDecoration(HomeAdapter adapter, int sidePadding, HomeAdapter.RecyclerHolder holder, int topPadding) {
        this.adapter = adapter;
        this.sidePadding = sidePadding;
        adapterHolder = holder;
        this.topPadding = topPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        outRect.left = sidePadding;
        // the last item also gets padding on its right side
        if (position == adapterHolder.recyclerView.getAdapter().getItemCount() - 1) {
            // For 3 items only position 2 gets this right offset, closing the row with the same
            // margin as its start.
            outRect.right = sidePadding;
        }

        outRect.top = topPadding;
    }
}
