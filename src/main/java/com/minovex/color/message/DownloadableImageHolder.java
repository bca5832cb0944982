/*
 * Wraps one DownloadableImage in a public field that is assigned by the constructor.
 */
package com.minovex.color.message;

import com.minovex.color.model.download.DownloadableImage;

public class DownloadableImageHolder {
    public DownloadableImage image;

    public DownloadableImageHolder(DownloadableImage image) {
        this.image = image;
    }

}
