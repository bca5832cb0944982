/*
 * Posts collected page event counters to the analyze report path as one JSON body built from a
 * PagesEventList.
 */
package com.minovex.color.model.pagesevent;

import com.minovex.color.network2.BaseRequest;
import com.minovex.library.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PagesEventManager extends BaseRequest {

    public PagesEventManager() {
        super("/analyze/report", false);
    }

    public void reports(Map<String, PagesEvent> events, RequestCallback requestCallback) {
        // A null or empty map returns at once, so nothing is sent and the callback is never
        // called.
        if(events == null || events.size() <= 0) {
            return;
        }

        PagesEventList eventList = new PagesEventList();
        List<PagesEvent> reports = new ArrayList<>();
        eventList.setReports(reports);
        // Map keys are dropped; only the values go into the list, in the map's iteration order.
        for(Map.Entry<String, PagesEvent> e : events.entrySet()) {
            reports.add(e.getValue());
        }

        writeData(JsonUtils.toJson(eventList), requestCallback);
    }
}
