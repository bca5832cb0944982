/*
 * Inserts the ad marker into the book fragment's adapter list when an ad finishes loading, at most
 * once and only into a non-empty list. Before inserting, it raises the in-book order of the first
 * book's images from the chosen slot onward so their numbering leaves room for the ad.
 */
package com.minovex.color.ui.pages;

import com.minovex.color.model.home.Book;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

import java.util.List;

class BookAdInsertListener extends SimpleAdListener {
  final PagesBookFragment fragment;

  BookAdInsertListener(PagesBookFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onAdLoaded(AbsAd ad) {
    // 9984 marks the ad item in the adapter's list
    if (!fragment.adapter.getItems().contains(9984)
        && fragment.adapter.getItems().size() > 0) {
      // The adapter picks the index, and it is used only if it lies inside the current list, so an
      // out-of-range pick inserts nothing.
      int position = fragment.adapter.randomImageIndex();
      if (position < fragment.adapter.getItems().size()) {
        // Item 0 is cast to Book, so the head of the list must be a Book whenever an ad arrives.
        Book book = (Book) fragment.adapter.getItems().get(0);
        List<ColorImage> list = book.getImageList();
        // For example, with position 3 the images at indices 2, 3 and on each move up one in
        // orderInBook.
        for (int i = position - 1, iSize = list.size(); i < iSize; i++) {
          list.get(i).setOrderInBook(list.get(i).getOrderInBook() + 1);
        }
        fragment.adapter.getItems().add(position, 9984);
        fragment.adapter.notifyItemInserted(position);
      }
    }
  }
}
