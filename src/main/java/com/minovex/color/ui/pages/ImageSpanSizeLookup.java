/*
 * Tells a GridLayoutManager how many columns each adapter position covers, based on the adapter's
 * view type. The span count is read from the layout manager on every call, so a changed column
 * count takes effect on the next layout.
 */
package com.minovex.color.ui.pages;

import android.support.v7.widget.GridLayoutManager;

class ImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final PagesImageAdapter adapter;
  final GridLayoutManager layoutManager;

  ImageSpanSizeLookup(PagesImageAdapter adapter, GridLayoutManager layoutManager) {
    super();
    this.adapter = adapter;
    this.layoutManager = layoutManager;
  }

  @Override
  public int getSpanSize(int position) {
    // These view types take a single span; all others fill the whole row
    switch (adapter.getItemViewType(position)) {
      case 9980:
      case 9780:
      case 9984:
        return 1;
      default:
        return layoutManager.getSpanCount();
    }
  }
}
