/*
 * Records an impression and a click for one picture through PagesEventTracker, then calls
 * loadAndReport and checks what the rule's ContentServer received. It then waits until the
 * tracker's in-memory pagesEvents map drops the picture, and checks that no JSON stored by
 * PagesEventDao still mentions it.
 */
package com.minovex.color.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.color.App;
import com.minovex.color.ContentServerRule;
import com.minovex.color.cache2.PagesEventDao;
import com.minovex.color.model.pagesevent.PagesEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PagesEventTrackerTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** A picture's impression and click, stored, are reported at the next start and then cleared. */
    @Test
    public void countsAreReportedAndCleared() throws Exception {
        // ContentServer.get gives the server state for the rule's URL, so the test can read what
        // the report delivered.
        ContentServer stand = ContentServer.get(server.url);
        PagesEventTracker.recordEvent("img-report", PagesEvent.TYPE_IMPRESSION);
        PagesEventTracker.recordEvent("img-report", PagesEvent.TYPE_CLICK);
        PagesEventTracker.loadAndReport();
        ContentServerRule.await(() -> stand.pageEvents.containsKey("img-report"));
        // Each recorded event counts once, and the third slot stays 0 because nothing else was
        // recorded for the picture.
        assertArrayEquals(new int[]{1, 1, 0}, stand.pageEvents.get("img-report"));
        // Clearing can finish after the server has the report, so the in-memory map is awaited on
        // its own before storage is checked.
        ContentServerRule.await(() -> !PagesEventTracker.pagesEvents.containsKey("img-report"));
        assertTrue(PagesEventDao.getInstance(App.appContext).getAllJsons().stream().noneMatch(j -> j.contains("img-report")));
    }
}
