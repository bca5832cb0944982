/*
 * Sizes each gallery grid cell from the adapter's view type at that position, with full-width rows
 * taking the layout manager's span count.
 */
package com.minovex.color.ui.gallery;

import android.support.v7.widget.GridLayoutManager;

class GallerySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final GalleryListAdapter adapter;
    final GridLayoutManager layoutManager;

    GallerySpanSizeLookup(GalleryListAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read at call time, so a change to the grid's column count is picked up
        // without rebuilding this lookup.
        int itemType = adapter.getItemViewType(position);
        // item types 9980 and 9981 take a single span, all others fill the row
        return itemType == 9980 ||
                itemType == 9981 ?
                1 : layoutManager.getSpanCount();
    }
}
