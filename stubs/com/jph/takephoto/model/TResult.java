// Stand-in for the TakePhoto library's result (not served by a registry): the image a pick produced.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
