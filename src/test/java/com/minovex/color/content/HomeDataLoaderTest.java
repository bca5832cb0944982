/*
 * Runs HomeDataLoader.loadHomeData against the rule's server and checks that it reports success
 * with responses that HomeData.createFromMap turns into books, banners, hot images, gallery images
 * and courses. The counts and first ids must match the server's data. The listener writes into
 * one-element arrays because an anonymous class can only capture effectively final locals.
 */
package com.minovex.color.content;

import static org.junit.Assert.assertEquals;

import com.minovex.color.ContentServerRule;
import com.minovex.color.model.home.HomeData;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDataLoaderTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Test
    public void loadsBooksBannersHotImagesGalleryAndCourses() throws Exception {
        String[] outcome = new String[1];
        HomeData[] home = new HomeData[1];
        new HomeDataLoader().loadHomeData(new HomeDataLoader.HomeDataListener() {
            @Override
            public void onSuccess(Map<Integer, String> responded) {
                outcome[0] = "success";
                home[0] = HomeData.createFromMap(responded);
            }

            @Override
            public void onFailure(Map<Integer, String> responded) {
                // The failure text carries the keys of the responses received, so a failed run
                // shows them in the assertion message below.
                outcome[0] = "failure " + responded.keySet();
            }
        });
        // The listener is called asynchronously, so the test waits until either branch has set an
        // outcome before asserting anything.
        ContentServerRule.await(() -> outcome[0] != null);

        assertEquals("success", outcome[0]);
        // The same circles book heads the geometry category in PagesBookManagerTest, so both tests
        // rely on the same server data.
        assertEquals("circles", home[0].bookList.getNewBookList().get(0).getBookId());
        assertEquals(2, home[0].bookList.getBookList().size());
        assertEquals(3, home[0].bannerList.getBannerList().size());
        assertEquals(4, home[0].imageList.getImageList().size());
        assertEquals(2, home[0].galleryImageList.getGalleryList().size());
        assertEquals("first-shapes", home[0].courseList.getCourseList().get(0).getCourseId());
    }
}
