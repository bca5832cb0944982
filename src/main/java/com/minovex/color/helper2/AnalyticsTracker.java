/*
 * Sends named analytics events both to the Analyze tracker and to the AppsFlyer SDK, with at most
 * one key/value parameter. trackAction and trackScreen both pass their events on to
 * trackEventWithParams. trackAction first forwards the event through a shared AnalyzeEventManager,
 * which it creates on first use.
 */
package com.minovex.color.helper2;

import android.text.format.DateUtils;

import com.appsflyer.AppsFlyerLib;
import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.common.analyze.Analyze;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * Created on the first trackAction call and reused by every later call.
     */
    private static AnalyzeEventManager eventManager;

    public static void trackAction(String typeId, String index){
        if(eventManager == null){
            eventManager = new AnalyzeEventManager();
        }
        eventManager.send(typeId, index, null);
        // The index becomes the value of an "action" parameter, so a null or empty index sends the
        // event without parameters.
        trackEventWithParams(typeId, "action", index);
    }

    public static void trackScreen(String screenName) {
        try {
            // A null key and value make the event go out without parameters.
            trackEventWithParams(screenName, null, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackEventWithParams(String eventName, String key, String value){
        try {
            if(TextFormatUtils.isNullOrEmpty(eventName)){
                return;
            }
            // "_uv" events are sent at most once a day
            if(eventName.endsWith("_uv")){
                // The last send time is stored in preferences under the event name itself, and
                // reads as 0 when the event was never sent.
                long date = PrefsHelper.getLong(eventName, 0L);
                boolean today = DateUtils.isToday(date);
                if(today) {
                    return;
                }
                // The timestamp is written before sending, so a send that later throws still
                // counts for today; e.g. "home_uv" sent at 09:00 blocks every further "home_uv"
                // until the device date changes.
                PrefsHelper.putLong(eventName, System.currentTimeMillis());
            }

            Map<String, Object> params = null;
            // A parameter is attached only when both key and value are non-empty; otherwise params
            // stays null for the AppsFlyer call.
            if (TextFormatUtils.isNullOrEmpty(key) || TextFormatUtils.isNullOrEmpty(value)) {
                Analyze.trackUI(eventName);
            }
            else {
                Analyze.trackUI(eventName, key, value);
                params = new HashMap<>();
                params.put(key, value);
            }
            AppsFlyerLib.getInstance().trackEvent(App.appContext, eventName, params);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
