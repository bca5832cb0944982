/*
 * Holds one gallery entry: the image, its uploader, and its like and view counts. Equality and
 * hashing use only galleryId. Two instances with the same id are therefore equal whatever their
 * counts or liked state, and a HashSet keeps just one of them.
 */
package com.minovex.color.model.gallery;

import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.User;

public class GalleryImage {
    private ColorImage colorImage;       // 图片基本信息
    private String galleryId;            // gallery_id
    private String galleryFigure;            // 画廊作品缩略图
    private String userId;
    private User userInfo;               // 用户信息，上传作品的用户
    private boolean isLiked;             // 是否喜欢过
    private int likeCount;               // 喜欢的总数
    private int viewCount;               // 浏览的总数

    public ColorImage getColorImage() {
        return colorImage;
    }

    public String getGalleryFigure() {
        return galleryFigure;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getUserId() {
        // Returns "" instead of null when no user id is set, so callers can use String methods on
        // the result directly.
        return userId == null ? "" : userId;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing exact classes rather than using instanceof means a subclass instance is never
        // equal to a GalleryImage.
        if (o == null || GalleryImage.class != o.getClass()) {
            return false;
        }

        GalleryImage ci = (GalleryImage) o;
        // Two entries whose galleryId is null count as equal, and hashCode gives 0 for both, so
        // the two methods stay consistent.
        return galleryId != null ? galleryId.equals(ci.galleryId) : ci.galleryId == null;
    }

    @Override
    public int hashCode() {
        return galleryId != null ? galleryId.hashCode() : 0;
    }
}
