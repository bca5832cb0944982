/*
 * Counts page views per id in an in-memory map and stores each event as JSON through
 * PagesEventDao. A single-thread executor runs all database reads and writes in order.
 * loadAndReport reloads stored events and sends them with a ResetListener, and trackPageView turns
 * a create/close pair into a recorded view.
 */
package com.minovex.color.helper;

import com.minovex.color.App;
import com.minovex.color.cache2.PagesEventDao;
import com.minovex.color.model.pagesevent.PagesEvent;
import com.minovex.color.model.pagesevent.PagesEventManager;
import com.minovex.library.base.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PagesEventTracker {
    /**
     * Plain HashMaps touched from the caller thread and the executor; pagesEvents is changed and
     * read for the report while holding its own lock.
     */
    static Map<String, PagesEvent> pagesEvents = new HashMap<>();
    static Map<String, Long> pageStartTimes = new HashMap<>();
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void loadAndReport() {
        executor.submit(() -> {
            List<String> jsons = PagesEventDao.getInstance(App.appContext).getAllJsons();
            if (jsons != null && jsons.size() > 0) {
                synchronized (pagesEvents) {
                    pagesEvents.clear();
                    for (String json : jsons) {
                        PagesEvent event = JsonUtils.fromJson(json, PagesEvent.class);
                        pagesEvents.put(event.getId(), event);
                    }
                    // Reporting runs while the lock is held, so no increment can change the map as
                    // it is handed to PagesEventManager.
                    reportAll();
                }
            }
        });
    }

    public static void reportAll() {
        // The live map is passed without copying, and the ResetListener clears it after reporting.
        new PagesEventManager().reports(pagesEvents, new ResetListener());
    }

    public static void recordEvent(String id, int count) {
        PagesEvent event;
        synchronized (pagesEvents) {
            event = pagesEvents.get(id);
            if (event == null) {
                event = new PagesEvent(id);
            }
            event.increment(count);
            pagesEvents.put(id, event);
        }

        final PagesEvent finalEvent = event;

        // The event is turned into JSON when the task runs, not when it is submitted, so later
        // increments may already be included.
        executor.submit(() -> {
            PagesEventDao.getInstance(App.appContext).saveJson(id, JsonUtils.toJson(finalEvent));
        });
    }

    public static void trackPageView(String pageId, boolean isCreate) {
        if (isCreate) {
            pageStartTimes.put(pageId, System.currentTimeMillis());
        } else {
            Long previousTime = pageStartTimes.remove(pageId);
            // A view counts only when the page stayed open at least 2000 ms: opened at t and
            // closed at t+1500 records nothing, while t+2500 records 1. A close with no matching
            // create is ignored.
            if (previousTime != null && System.currentTimeMillis() - previousTime >= 2000) {
                PagesEventTracker.recordEvent(pageId, 1);
            }
        }
    }
}
