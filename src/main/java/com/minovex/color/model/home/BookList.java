/*
 * Parsed book data with a separate list of new books and a total. adjustForNewBook sets atNewGroup
 * to true on each new book.
 */
package com.minovex.color.model.home;

import java.util.List;

public class BookList {

    private List<Book> newBookList;

    private List<Book> bookList;

    private int total;

    public List<Book> getBookList() {
        return bookList;
    }

    public List<Book> getNewBookList() {
        return newBookList;
    }

    public int getTotal() {
        return total;
    }

    //将新书列表中的每本书标记为处于新书分组
    public void adjustForNewBook() {
        // A null list is skipped, so data with no new books passes through unchanged.
        if (newBookList != null) {
            for (Book book : newBookList) {
                book.setAtNewGroup(true);
            }

        }
    }
}
