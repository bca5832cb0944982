/*
 * Sets per-item spacing for a two-column grid that mixes Book rows and picture cells: book rows
 * get no offsets, and cells swap their side margins by column parity.
 */
package com.minovex.color.ui.pages;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.color.model.home.Book;
import com.minovex.color.model.pages.ColorImage;

class PagesBookItemDecoration extends RecyclerView.ItemDecoration {
  final PagesBookFragment fragment;
  final int leftSpace;
  final int rightSpace;
  final int bottomSpace;

  PagesBookItemDecoration(PagesBookFragment pagesBookFragment, int padding, int gap, int verticalMargin) {
    this.fragment = pagesBookFragment;
    this.leftSpace = padding;
    this.rightSpace = gap;
    this.bottomSpace = verticalMargin;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position >= 0 && position < fragment.adapter.getItems().size()) {
      Object item = fragment.adapter.getItems().get(position);
      if (item instanceof Book) {
        outRect.set(0, 0, 0, 0);
        return;
      }
      // 图片按其在书中的顺序计算 其它Integer项的位置减1
      if (item instanceof ColorImage) {
        // Parity comes from the picture's order in its book, not its adapter position; an Integer
        // item at adapter position 5 counts as 4, so it is even.
        position = ((ColorImage) item).getOrderInBook();
      } else if (item instanceof Integer) {
        position--;
      }

      if (position % 2 == 0) {
        outRect.left = leftSpace;
        outRect.right = rightSpace;
      } else {
        outRect.left = rightSpace;
        outRect.right = leftSpace;
      }

      // Only the first two cells (positions 0 and 1) get a top margin, so the first row is spaced
      // like the gaps below each row.
      if (position <= 1) {
        outRect.top = bottomSpace;
      }
      outRect.bottom = bottomSpace;
    }
  }
}
