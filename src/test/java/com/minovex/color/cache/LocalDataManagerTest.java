/*
 * Checks LocalDataManager's favourite books and unlocked images with objects parsed from minimal
 * JSON, and that an unlocked daily-free image is also written through DailyFreeImageDao.
 */
package com.minovex.color.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.minovex.color.App;
import com.minovex.color.cache2.DailyFreeImageDao;
import com.minovex.color.model.home.Book;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.library.base.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataManagerTest {

    @Test
    public void favouriteBooksAreAddedAndRemoved() {
        LocalDataManager manager = LocalDataManager.getInstance();
        Book book = JsonUtils.fromJson("{\"bookId\":\"fav-1\",\"title\":\"Birds\"}", Book.class);
        manager.addBook(book);
        assertTrue(manager.containsBook(book));
        // Besides containsBook, the book list must hold an entry whose title came from the parsed
        // JSON.
        assertTrue(manager.getBooks().stream().anyMatch(b -> "Birds".equals(b.getTitle())));
        manager.removeBook(book);
        assertFalse(manager.containsBook(book));
    }

    @Test
    public void unlockedImagesAreSharedAndStored() {
        LocalDataManager manager = LocalDataManager.getInstance();
        ColorImage image = JsonUtils.fromJson("{\"imageId\":\"free-1\",\"isDailyFree\":true}", ColorImage.class);
        image.markToFreeForDailyFree();
        manager.addImage(image);
        // The lookup object carries only the same imageId; indexOf finds the added entry through
        // it, and assertSame then requires that entry to be the original instance rather than a
        // copy.
        ColorImage same = JsonUtils.fromJson("{\"imageId\":\"free-1\"}", ColorImage.class);
        assertSame(image, manager.getImages().get(manager.getImages().indexOf(same)));
        // The JSON stored under "free-1" is parsed back, and isFree must be true, showing that
        // markToFreeForDailyFree reached storage.
        String stored = DailyFreeImageDao.getInstance(App.appContext).find("free-1");
        assertTrue(JsonUtils.fromJson(stored, ColorImage.class).isFree());
    }
}
