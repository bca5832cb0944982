/*
 * Wraps one GalleryImage in a public field that is assigned by the constructor.
 */
package com.minovex.color.message;

import com.minovex.color.model.gallery.GalleryImage;

public class GalleryImageHolder {

    public GalleryImage galleryImage;

    public GalleryImageHolder(GalleryImage galleryImage) {
        this.galleryImage = galleryImage;
    }
}
