// Stand-in for Umeng analytics' MobclickAgent (com.umeng): keeps the events in memory, sends nothing out.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<Map<String, String>> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, new HashMap<String, String>());
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> values) {
        Map<String, String> event = new HashMap<>(values);
        event.put("event_id", eventId);
        EVENTS.add(event);
    }

    /**
     * Empty in this stub; Umeng's onResume and onPause track the session and page time.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
