/*
 * Wraps one Book in a public field that the constructor sets.
 */
package com.minovex.color.message;

import com.minovex.color.model.home.Book;

public class BookHolder {
    public Book book;

    public BookHolder(Book book) {
        this.book = book;
    }
}
