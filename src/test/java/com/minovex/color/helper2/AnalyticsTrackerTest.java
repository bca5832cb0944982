/*
 * Sends one tracked action through AnalyticsTracker and waits until the rule's ContentServer holds
 * an event whose payload item_id is ad_promoter. It then checks that the event's name is
 * trigger_ad. The static eventManager field is set to null through reflection first, so a manager
 * from an earlier test is not reused.
 */
package com.minovex.color.helper2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.minovex.color.ContentServerRule;
import com.minovex.color.common.model.AnalyzeEventManager;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** An action the app tracks is posted to the content server's /analyze/event. */
    @Test
    public void actionReachesTheServer() throws Exception {
        ContentServer stand = ContentServer.get(server.url);
        Field manager = AnalyticsTracker.class.getDeclaredField("eventManager");
        manager.setAccessible(true);
        manager.set(null, null); // an earlier test's manager holds that test's server URL
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_promoter");
        // Other events may already be on the server, so the event is found by its item_id rather
        // than taken by position.
        ContentServerRule.await(() -> stand.events.stream().anyMatch(e -> "ad_promoter".equals(
                e.getAsJsonObject("payload").get("item_id").getAsString())));
        JsonObject event = stand.events.stream().filter(e -> "ad_promoter".equals(
                e.getAsJsonObject("payload").get("item_id").getAsString())).findFirst().get();
        // The tracked type EVENT_TYPE_TRIGGER_AD must arrive under the event name trigger_ad.
        assertEquals("trigger_ad", event.get("event").getAsString());
    }
}
