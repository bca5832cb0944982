// Stand-in for the TakePhoto library's image (not served by a registry): where the cropped, compressed photo was written.
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
