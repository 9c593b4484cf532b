package com.km.app.app.safemode.report;

import com.km.app.app.util.Logger;

import java.util.Map;

/**
 * Reports safe-mode events to the safe-mode log.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * @param unanticipated true when the reset came from an unforeseen path
     */
    public void report(Map<String, String> parameters, boolean unanticipated) {
        Logger.info("safe-mode event " + parameters + (unanticipated ? " (unanticipated)" : ""));
    }
}
