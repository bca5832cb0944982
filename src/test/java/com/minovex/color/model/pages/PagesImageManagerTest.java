/*
 * Pages through the patterns category with PagesImageManager. A request at offset 0 returns all
 * three images, and a request at offset 2 returns only the last one.
 */
package com.minovex.color.model.pages;

import static org.junit.Assert.assertEquals;

import com.minovex.color.ContentServerRule;
import com.minovex.library.base.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesImageManagerTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Test
    public void pagesThroughTheImagesOfACategory() throws Exception {
        PagesImageManager manager = new PagesImageManager();
        ContentServerRule.Answers first = new ContentServerRule.Answers();
        manager.getImageList("patterns", 0, first);
        ColorImageList all = JsonUtils.fromJson(first.fromNetwork(), ColorImageList.class);
        ContentServerRule.Answers next = new ContentServerRule.Answers();
        // Same category, offset 2: with three images the first two are skipped and one is left.
        manager.getImageList("patterns", 2, next);
        ColorImageList rest = JsonUtils.fromJson(next.fromNetwork(), ColorImageList.class);

        assertEquals(3, all.getTotal());
        assertEquals(3, all.getImageList().size());
        assertEquals(1, rest.getImageList().size());
        // The one image left must be the third image of the first answer, so the offset skips
        // items in the same order.
        assertEquals(all.getImageList().get(2).getImageId(), rest.getImageList().get(0).getImageId());
    }
}
