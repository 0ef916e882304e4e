/*
 * Forwards to EventLogger, adding nothing but the fixed cold-start flag for launches.
 */
package com.valtalix.android.kinder.log.report;

import com.valtalix.android.kinder.log.event.EventLogger;

/**
 * Reports home-page events through EventLogger.
 */
public class EventReporter {

    public static void reportEvent(String event) {
        EventLogger.logEvent(event);
    }

    public static void reportShow(String event) {
        EventLogger.logShow(event);
    }

    public static void reportLaunch() {
        // Always reports a cold start.
        EventLogger.reportLaunch(true);
    }
}
