/*
 * Spaces the favorites grid: inner and outer gaps alternate by position parity, every item gets a
 * fixed top gap, and items in the last row also get a bottom gap equal to the top.
 */
package com.minovex.color.ui.my;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class FavoritesItemDecoration extends RecyclerView.ItemDecoration {
    final MyFavoritesFragment fragment;
    final int spacing;
    final GridLayoutManager layoutManager;

    FavoritesItemDecoration(MyFavoritesFragment fragment, int
            spacing, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.spacing = spacing;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {

        int pos = parent.getChildAdapterPosition(view);
        if (pos % 2 == 0) {
            outRect.left = spacing * 2;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing * 2;
        }

        // With spacing 4 this is (int) 10.0, which is 10 pixels.
        outRect.top = (int) (spacing * 2.5f);

        // items in the last row get bottom spacing as well
        int itemCnt = parent.getAdapter().getItemCount();
        int lastLineCnt = itemCnt % layoutManager.getSpanCount();
        // With 7 items and 2 spans the last row holds 1 item, so only position 6 qualifies. With 6
        // items lastLineCnt is 0, so a full row of 2 is used and positions 4 and 5 qualify.
        boolean isAtEnd =
                pos >= itemCnt - (lastLineCnt == 0 ? layoutManager.getSpanCount() :
                        lastLineCnt);
        if (isAtEnd) {
            outRect.bottom = outRect.top;
        }
    }
}
