/*
 * Handles each response of a book-list request for PagesBookFragment. Each accepted partial
 * payload is parsed into books, and each image equal to one LocalDataManager already holds is
 * swapped for that stored instance. The books are then added to the adapter, which turns load-more
 * on while its image count is below the server total. After that the list is redrawn, scrolled to
 * the book and, if the page is visible, its ads are updated. Final success or error only reset the
 * load state, flagged empty when the adapter holds no items.
 */
package com.minovex.color.ui.pages;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.home.Book;
import com.minovex.color.model.home.BookList;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.download.ContextUtils;
import com.minovex.library.base.JsonUtils;

import java.util.List;

class BookListCallback implements BaseRequest.RequestCallback {
  final PagesBookFragment fragment;
  /**
   * Zero marks a first load: cached payloads are accepted and addBooks gets true. Any other value
   * drops cached payloads.
   */
  final int refresh;

  BookListCallback(PagesBookFragment fragment, int refresh) {
    this.fragment = fragment;
    this.refresh = refresh;
  }

  @Override
  public void onPartial(boolean fromCache, String content) {//缓存也更新
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    if (refresh != 0 && fromCache) {
      return;
    }
    BookList bookList = JsonUtils.fromJson(content, BookList.class);
    List<ColorImage> allList = LocalDataManager.getInstance().getImages();
    for (Book book : bookList.getBookList()) {
      for (int position = 0; position < book.getImageList().size(); position++) {
        // indexOf matches by ColorImage equality, so a hit puts the stored instance at the same
        // slot in the book.
        int index = allList.indexOf(book.getImageList().get(position));
        if (index >= 0) {
          book.getImageList().set(position, allList.get(index));
        }
      }
    }
    fragment.adapter.addBooks(bookList, refresh == 0);

    if (fragment.adapter.getColorImageCount() < bookList.getTotal()) {
      fragment.adapter.startLoadingMore();
    } else {
      fragment.adapter.stopLoadingMore();
    }
    fragment.adapter.notifyDataSetChanged();
    fragment.resetLoadState(false);
    fragment.scrollToBook();
    if (fragment.getUserVisibleHint()) {
      fragment.updateAds(true);
    }
  }

  @Override
  public void onSuccess(String content) {
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
  }

  @Override
  public void onError(String msg) {
    if (!ContextUtils.isFragmentActive(fragment)) {
      return;
    }
    fragment.resetLoadState(fragment.adapter.getItemCount() == 0);
  }
}
