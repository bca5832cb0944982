/*
 * Category record filled from JSON. Its id string marks the special kinds (new, hot, featured,
 * free), and it can carry one attached book for scrolling display.
 */
package com.minovex.color.model.pages;

import com.minovex.color.model.home.Book;

public class Category {

    public static final String TYPE_NEW = "name:new";
    public static final String TYPE_HOT = "name:hot";
    public static final String TYPE_FEATURE = "name:featured";

    private String id;
    private String name;
    private String figure;
    private Book scrollBook;

    public boolean isNew() {
        return TYPE_NEW.equals(id);
    }

    public boolean isHot() {
        return TYPE_HOT.equals(id);
    }

    public boolean isFeature() {
        return TYPE_FEATURE.equals(id);
    }

    public boolean isFree() {
        return "name:free".equals(id);
    }

    /**
     * Free and new categories are kept off the home tab. Hot, featured and ordinary categories
     * still appear.
     */
    public boolean canShowInHomeTab() {
        return !isFree() && !isNew();
    }

    public void setBook(Book book) {
        this.scrollBook = book;
    }

    public Book getBook() {
        return scrollBook;
    }

    public String getFigure() {
        return figure;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
