/*
 * Gives each home item its width on HomeFragment's six-span grid. Books in a new group take 3
 * spans, two per row. Other books take 2 spans, three per row. Every other view type takes the
 * full span count.
 */
package com.minovex.color.ui.home;

import android.support.v7.widget.GridLayoutManager;

import com.minovex.color.model.home.Book;

import java.util.List;

class BookSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final HomeFragment homeFragment;
    final GridLayoutManager gridManager;

    BookSpanSizeLookup(HomeFragment homeFragment, GridLayoutManager gridManager) {
        this.homeFragment = homeFragment;
        this.gridManager = gridManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (homeFragment.adapter.getItemViewType(position) == 9980) {
            List items = homeFragment.adapter.getItems();
            Book book = (Book) items.get(position);
            if (book.isAtNewGroup()) {
                return 3;
            }
            return 2;
        }
        // Non-book rows, such as ad rows, fill a whole row.
        return gridManager.getSpanCount();
    }
}
