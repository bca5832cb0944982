/*
 * Adds a spacing gap before the first item and after the last item of a horizontal effects row.
 * Items between them get no offset.
 */
package com.minovex.color.ui.edit.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class EffectGapDecoration extends RecyclerView.ItemDecoration {

    final EffectsAdapter.EffectsViewHolder holder;
    final EffectsAdapter adapter;
    final int spacing;

    EffectGapDecoration(EffectsAdapter.EffectsViewHolder holder, EffectsAdapter adapter, int spacing) {
        this.holder = holder;
        this.adapter = adapter;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A row with a single item matches both checks and gets spacing on both sides.
        if (position == 0) {
            outRect.left = spacing;
        }
        // The count comes from the holder's inner RecyclerView, which is the row this decoration
        // is attached to.
        if (position == holder.recyclerView.getAdapter().getItemCount() - 1) {
            outRect.right = spacing;
        }
    }

}
