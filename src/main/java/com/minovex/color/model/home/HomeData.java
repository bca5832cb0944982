/*
 * Assembles home-screen data from a map of JSON strings keyed 0 to 4: books, banners, images,
 * gallery entries and courses. A null map yields null. Otherwise each section is parsed and then
 * adjusted in place.
 */
package com.minovex.color.model.home;

import com.minovex.color.model.course.CourseList;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.pages.ColorImageList;
import com.minovex.library.base.JsonUtils;

import java.util.Map;

public class HomeData {
    public BannerList bannerList;
    public BookList bookList;
    public ColorImageList imageList;
    public GalleryImageList galleryImageList;
    public CourseList courseList;

    public static HomeData createFromMap(Map<Integer, String> map) {
        HomeData result = null;
        if (map != null) {
            result = new HomeData();
            result.bookList = JsonUtils.fromJson(map.get(0), BookList.class);
           
            // New books are tagged right after parsing, so the book list is ready before anything
            // reads it.
            result.bookList.adjustForNewBook();
            result.bannerList = JsonUtils.fromJson(map.get(1), BannerList.class);
            result.imageList = JsonUtils.fromJson(map.get(2), ColorImageList.class);
            result.imageList.trimImage();
            // trimImage runs before subImage(4, "home"), so the cut applies to the already trimmed
            // list.
            result.imageList.subImage(4, "home");
            result.galleryImageList = JsonUtils.fromJson(map.get(3), GalleryImageList.class);
            // Gallery and banner data are stored as parsed, with no adjustment step, unlike the
            // book, image and course sections.
            result.courseList = JsonUtils.fromJson(map.get(4), CourseList.class);
            result.courseList.adjustData();
        }
        return result;
    }


}
