/*
 * Sets spacing for the home list from the view type the adapter reports at each position, and
 * reads the Book itself for book rows to find its column. It relies on the six-span grid and
 * BookSpanSizeLookup: books in a new group span 3 (two per row) and other books span 2 (three per
 * row). So the order in the group taken modulo 2 or 3 gives the column, and only the first row of
 * a group gets top padding.
 */
package com.minovex.color.ui.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.model.home.Book;

import java.util.List;

class BookItemDecoration extends RecyclerView.ItemDecoration {

    final int sidePadding;
    final int bookPadding;
    final int middlePadding;
    final HomeFragment homeFragment;

    BookItemDecoration(HomeFragment homeFragment, int bookPadding, int sidePadding, int middlePadding) {
        this.homeFragment = homeFragment;
        this.bookPadding = bookPadding;
        this.sidePadding = sidePadding;
        this.middlePadding = middlePadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int viewType = homeFragment.adapter.getItemViewType(position);
        // This view type gets vertical padding and left padding only, with no right offset.
        if (viewType == 9981) {
            outRect.top = outRect.bottom = bookPadding;
            outRect.left = sidePadding;
        }
        else if (viewType == 9984 || viewType == 9985) {
            // Home Ads
            outRect.right = outRect.left = sidePadding;
            outRect.bottom = bookPadding;
        }
        else if (viewType == 9980) {
            // The item at this position is cast to Book, so the adapter's item list and its view
            // types must stay aligned for book rows.
            List items = homeFragment.adapter.getItems();
            Book book = (Book) items.get(position);
            if (book.isAtNewGroup()) {
                // Two per row: even orders get the side padding on the left and half a gap on the
                // right, and odd orders the mirror, so two neighbours together leave one full
                // bookPadding between them.
                if (book.getOrderInGroup() % 2 == 0) {
                    outRect.left = sidePadding;
                    outRect.right = bookPadding / 2;
                } else {
                    outRect.right = sidePadding;
                    outRect.left = bookPadding / 2;
                }
                outRect.bottom = bookPadding;
                // Orders 0 and 1 make up the group's first row, so they are the only ones given
                // top padding.
                if (book.getOrderInGroup() <= 1) {
                    outRect.top = bookPadding;
                }
            }
            else {
                // Three per row: orders 0, 3, 6 sit at the left edge, 1, 4, 7 in the middle and 2,
                // 5, 8 at the right edge; for example 7 % 3 = 1, so order 7 is a middle cell.
                if (book.getOrderInGroup() % 3 == 0) {
                    outRect.left = sidePadding;
                } else if (book.getOrderInGroup() % 3 == 1) {
                    outRect.right = outRect.left = middlePadding;
                } else {
                    outRect.right = sidePadding;
                }

                outRect.bottom = bookPadding;
                // Orders 0 to 2 fill the first row of a three-wide group.
                if (book.getOrderInGroup() <= 2) {
                    outRect.top = bookPadding;
                }
            }
        }
    }
}
