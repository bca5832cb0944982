/*
 * Wraps a list of gallery entries and a count. The total is kept in two places: the field and a
 * Paging object created on demand.
 */
package com.minovex.color.model.gallery;

import com.minovex.color.common.model.other.Paging;

import java.util.List;

/**
 * 图片列表 bean类
 */

public class GalleryImageList {
    private List<GalleryImage> galleryList;
    private int total;

    private Paging paging;

    public List<GalleryImage> getGalleryList() {
        return galleryList;
    }

    public int getTotal() {
        // A positive field value wins. For a total of 0, the count comes from paging instead,
        // which is created empty if absent.
        if (this.total > 0) {
            return this.total;
        }

        if (paging == null) {
            paging = new Paging();
        }
        return paging.getTotal();
    }

    public void setGalleryList(List<GalleryImage> galleryList) {
        this.galleryList = galleryList;
    }

    public void setTotal(int total) {
        this.total = total;

        // Setting the total also copies it into paging, so both sources agree afterwards.
        if (paging == null) {
            paging = new Paging();
        }
        paging.setTotal(total);
    }
}
