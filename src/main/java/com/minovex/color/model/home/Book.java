/*
 * One home-screen book with its id, title, colour, figure, category and image list. Most fields
 * are only read. Setters exist for the image list and for the layout fields atNewGroup and
 * orderInGroup; atNewGroup is set by BookList.adjustForNewBook.
 */
package com.minovex.color.model.home;

import com.minovex.color.model.pages.ColorImage;

import java.util.List;

public class Book {
    private String bookId;

    private String title;

    private String color;

    private String figure;

    private String categoryId;

    private int orderInGroup;

    /**
     * True once BookList.adjustForNewBook marks the book as part of the new-book list. It is
     * separate from isNew, which has no setter here.
     */
    private boolean atNewGroup;

    private boolean isNew;

    private List<ColorImage> imageList;

    public String getBookId() {
        return bookId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getColor() {
        return color;
    }

    public String getFigure() {
        return figure;
    }

    public List<ColorImage> getImageList() {
        return imageList;
    }

    public int getOrderInGroup() {
        return orderInGroup;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAtNewGroup() {
        return atNewGroup;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAtNewGroup(boolean atNewGroup) {
        this.atNewGroup = atNewGroup;
    }

    public void setImageList(List<ColorImage> colorImageList) {
        this.imageList = colorImageList;
    }

    public void setOrderInGroup(int orderInGroup) {
        this.orderInGroup = orderInGroup;
    }
}
