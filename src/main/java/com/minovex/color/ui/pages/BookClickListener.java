/*
 * Logs an analytics event with the book's title when a view whose tag holds a Book is clicked; a
 * view with no tag logs nothing.
 */
package com.minovex.color.ui.pages;

import android.view.View;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.model.home.Book;
import com.minovex.color.helper2.AnalyticsTracker;

class BookClickListener implements View.OnClickListener {
  final PagesBookAdapter.BookViewHolder holder;
  final PagesBookAdapter adapter;

  BookClickListener(PagesBookAdapter.BookViewHolder holder, PagesBookAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    Book book = (Book) v.getTag();
    if (book != null) {
      // The title goes under the type key of the book-click event.
      AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.PAGES_BOOK_CLICK, AnalyzeEventManager.KEY_TYPE, book.getTitle());
    }
  }
}
