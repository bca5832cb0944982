/*
 * Gives every item in the details list the same gap above and below it. Two neighbouring items are
 * therefore separated by twice verticalSpacing.
 */
package com.minovex.color.ui.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    final int verticalSpacing;
    final GalleryImageDetailsFragment fragment;

    ItemSpacingDecoration(GalleryImageDetailsFragment fragment, int verticalSpacing) {
        this.fragment = fragment;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = outRect.bottom = verticalSpacing;
    }
}
