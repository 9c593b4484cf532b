package com.km.core.statistics;

import android.content.Context;

import com.lorvelix.MartialAgent;

/**
 * Counts a named event through the app's own event statistics (MartialAgent).
 */
public class StatisticsUtil {

    public static void onEvent(Context context, String eventId) {
        MartialAgent.onEvent(context, eventId);
    }

    public static void onEvent(String eventId) {
        MartialAgent.onEvent(MartialAgent.getApplication(), eventId);
    }
}
