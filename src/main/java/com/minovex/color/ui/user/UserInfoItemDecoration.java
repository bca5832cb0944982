/*
 * Spaces the published-image rows by adding a 6 dp gap to the left, right and bottom of every
 * item. The first item also gets the same gap above it.
 */
package com.minovex.color.ui.user;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.download.DensityUtils;

class UserInfoItemDecoration extends RecyclerView.ItemDecoration {
    final UserInfoFragment fragment;

    UserInfoItemDecoration(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 for a view with no adapter position, so such a view
        // never gets the top gap.
        int pos = parent.getChildAdapterPosition(view);

        int cornerGap = DensityUtils.dpToPx(view.getContext(), 6);
        outRect.left = outRect.right = cornerGap;
        outRect.bottom = cornerGap;
        if (pos == 0) {
            outRect.top = outRect.bottom;
        }
    }
}
