/*
 * One page of images for a category as sent by the server, with a total count. It has helpers to
 * keep only a prefix, matched to local copies, and to drop a fixed set of ids.
 */
package com.minovex.color.model.pages;

import com.minovex.color.cache.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前分组下的图片列表
 */
public class ColorImageList {

    private int total;

    private List<ColorImage> imageList;

    public void setImageList(List<ColorImage> list) {
        this.imageList = list;
    }

    public int getTotal() {
        return total;
    }

    public List<ColorImage> getImageList() {
        return imageList;
    }

    /**
     * 只保留前 count 张图片，并替换为本地已有的同一图片对象
     */
    public void subImage(int count, String from) {
        List<ColorImage> list = new ArrayList<>();
        // A count above the list size keeps every image, and zero or less gives an empty list.
        for (int i = 0; i < count && i < imageList.size(); i++) {
            imageList.get(i).setFrom(from);
            list.add(i, imageList.get(i));
        }
        imageList = list;

        // Each kept image is swapped for the equal object (same imageId) already held by
        // LocalDataManager. Callers then see the local copy and its state; images with no local
        // match stay as they are.
        List<ColorImage> allImages = LocalDataManager.getInstance().getImages();

        for (int i = 0; i < imageList.size(); i++) {
            int index = allImages.indexOf(imageList.get(i));
            if (index >= 0) {
                imageList.set(i, allImages.get(index));
            }
        }

    }

    /**
     * Removes images whose id is in the fixed ignore list, and lowers total by one for each image
     * removed, so total matches what was dropped.
     */
    public void trimImage() {
        List<String> ignoreIds = new ArrayList<>();
        ignoreIds.add("7c7f180373154fafa2bdc7a1b3d58ba6");
        ignoreIds.add("29de1a33fe2831e6d8b828b7c7fa1add");
        ignoreIds.add("462dab0ed0dabb8f050af53b999f7949");
        ignoreIds.add("613e2cde0a424b584d406283c4ae4153");
        ignoreIds.add("b5c1b0795d1a87ac76275f3e8e7ac29a");
        ignoreIds.add("1635fa95a0357f3f756d75c8825297cb");
        ignoreIds.add("eb3682f827ca219395a35d61b66c15d0");
        ignoreIds.add("b0a53f9e246849d2ee850dc759b40104");
        ignoreIds.add("16ed8ac1403d639d9de2791a3b8b5b55");
        ignoreIds.add("619bf8dc1228556f75e2dbcbaae6ad0e");
        List<ColorImage> images = new ArrayList<>();
        for (ColorImage image : imageList) {
            if (!ignoreIds.contains(image.getImageId())) {
                images.add(image);
            } else {
                total--;
            }
        }
        imageList = images;
    }

}
