/*
 * Gives each row in the get-gold list 6 dp on both sides and 6 dp above. The top of the first row
 * and the bottom of the last row widen to 10 dp, and other rows get no bottom gap.
 */
package com.minovex.color.ui.my;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.App;
import com.minovex.color.download.DensityUtils;

class GetGoldItemDecoration extends RecyclerView.ItemDecoration {
    final GetGoldFragment fragment;

    GetGoldItemDecoration(GetGoldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        int pos = parent.getChildAdapterPosition(view);

        int hGap = DensityUtils.dpToPx(App.appContext, 6f);
        outRect.left = hGap;
        outRect.right = hGap;
        outRect.top = DensityUtils.dpToPx(App.appContext, pos == 0 ? 10f : 6f);
        outRect.bottom = DensityUtils.dpToPx(App.appContext, pos == parent
                .getAdapter().getItemCount() - 1 ? 10f : 0f);
    }
}
