/*
 * Spaces the user-list rows by adding a 6 dp gap to the left, right and bottom of each row. The
 * first row alone gets an extra 10 dp gap above it.
 */
package com.minovex.color.ui.user;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.download.DensityUtils;

class UserListItemDecoration extends RecyclerView.ItemDecoration {
    final UserListFragment fragment;

    UserListItemDecoration(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        int cornerGap = DensityUtils.dpToPx(view.getContext(), 6);
        outRect.left = outRect.right = cornerGap;
        outRect.bottom = cornerGap;
        // Views with no adapter position report -1, so only the row at position 0 gets the top
        // gap.
        if (pos == 0) {
            outRect.top = DensityUtils.dpToPx(view.getContext(), 10);
        }
    }
}
