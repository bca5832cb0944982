/*
 * Exercises the DAOs' save, find, findAll, delete and clear on keyed JSON strings, checking that
 * saving an existing key replaces its value instead of adding a second row, and that deleted or
 * unknown keys read back as null.
 */
package com.minovex.color.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * The DAOs on a freshly created database. They are singletons over one helper, so every test
 * uses its own keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editedImagesAreSavedUpdatedReadAndDeleted() {
        EditedImageDao dao = EditedImageDao.getInstance(context);
        dao.save("edited-1", "{\"v\":1}");
        // The second save under the same key must replace the first, which the findAll check below
        // confirms by seeing a single row holding v 2.
        dao.save("edited-1", "{\"v\":2}");
        dao.save("edited-2", "{\"v\":3}");
        assertEquals("{\"v\":2}", dao.find("edited-1"));
        dao.delete("edited-2");
        assertNull(dao.find("edited-2"));
        // findAll is compared as a whole, so it holds only while no other edited-image keys exist
        // in this database.
        assertEquals(Collections.singletonList("{\"v\":2}"), dao.findAll());
    }

    @Test
    public void httpAnswersAreCachedPerUrl() {
        HttpRequestDao dao = HttpRequestDao.getInstance(context);
        dao.saveJson("http://127.0.0.1/course/list?offset=0", "[1]");
        dao.saveJson("http://127.0.0.1/course/list?offset=0", "[2]");
        assertEquals("[2]", dao.getJson("http://127.0.0.1/course/list?offset=0", true));
        // The query string is part of the key: offset=20 was never saved, so it reads as null even
        // though offset=0 exists.
        assertNull(dao.getJson("http://127.0.0.1/course/list?offset=20", false));
    }

    @Test
    public void favouritesAndDailyFreeImagesAreStored() {
        FavoritesDao favorites = FavoritesDao.getInstance(context);
        favorites.save("book-1", "{\"bookId\":\"book-1\"}");
        favorites.save("book-2", "{\"bookId\":\"book-2\"}");
        // Deleting book-1 must leave book-2 as the only favourite, as the exact findAll list below
        // checks.
        favorites.delete("book-1");
        assertNull(favorites.find("book-1"));
        assertEquals(Collections.singletonList("{\"bookId\":\"book-2\"}"), favorites.findAll());

        DailyFreeImageDao dailyFree = DailyFreeImageDao.getInstance(context);
        dailyFree.save("free-1", "{\"free\":false}");
        // The daily-free entry is overwritten, so the later value with free true is the one read
        // back.
        dailyFree.save("free-1", "{\"free\":true}");
        assertEquals("{\"free\":true}", dailyFree.find("free-1"));
    }

    @Test
    public void coursesAndPagesEventsAreStored() {
        CourseDao courses = CourseDao.getInstance(context);
        courses.save("course-1", "{\"studyedCount\":1}");
        // Only membership is checked for courses, unlike the exact list checks used for the other
        // DAOs.
        assertTrue(courses.findAll().contains("{\"studyedCount\":1}"));
        courses.delete("course-1");
        assertNull(courses.find("course-1"));

        CourseSectionDao sections = CourseSectionDao.getInstance(context);
        sections.save("course-1", "{\"sectionList\":[]}");
        assertEquals("{\"sectionList\":[]}", sections.find("course-1"));

        PagesEventDao events = PagesEventDao.getInstance(context);
        events.saveJson("image-1", "{\"click\":1}");
        events.saveJson("image-2", "{\"click\":2}");
        assertEquals("{\"click\":1}", events.getJson("image-1"));
        // clear removes every page event, so getAllJsons returns an empty list rather than null.
        events.clear();
        assertEquals(Arrays.asList(), events.getAllJsons());
    }
}
