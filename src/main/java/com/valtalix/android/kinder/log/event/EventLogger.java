/*
 * Every public method funnels into write, which formats one info line from a type, an event name,
 * the current page and any params. Many methods are thin aliases that only pick the type: event,
 * task, action, click, show or page. Page methods also change the shared current page, which every
 * later line carries. logEventOnce keeps a process-wide set of names it has already written.
 */
package com.valtalix.android.kinder.log.event;

import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's event log: each event (click, show, page, task) is written with its params and the
 * current page under the tag "EventLogger". The names below are the forms the callers use.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";
    /**
     * Names already written by logEventOnce; the set only grows during the process.
     */
    private static final Set<String> ONCE = new HashSet<>();
    /**
     * Volatile, so a page set on one thread shows in lines written from another; never null.
     */
    private static volatile String currentPage = "";

    public static void setCurrentPage(String page) {
        currentPage = page == null ? "" : page;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    private static Bundle params(String key, String value) {
        Bundle bundle = new Bundle();
        // A null key gives an empty bundle, so the event is written with no params; a null value
        // is still stored under its key.
        if (key != null) {
            bundle.putString(key, value);
        }
        return bundle;
    }

    /**
     * Example: with current page home and params a=1, write("click", "share", params) logs "click
     * share page=home a=1". Params follow the order in which the bundle gives its keys.
     */
    private static void write(String type, String event, Bundle params) {
        StringBuilder text = new StringBuilder(type).append(' ').append(event)
                .append(" page=").append(currentPage);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }

    public static void logEvent(String event) {
        write("event", event, null);
    }

    public static void logEvent(String event, Bundle params) {
        write("event", event, params);
    }

    public static void logEvent(String event, String key, String value) {
        write("event", event, params(key, value));
    }

    public static void logEventWithParams(String event, Bundle params) {
        logEvent(event, params);
    }

    public static void logParamEvent(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void logTaskEvent(String event, Bundle params) {
        write("task", event, params);
    }

    /** Logs the event only the first time it is asked for in this process. */
    public static void logEventOnce(String event) {
        synchronized (ONCE) {
            // The check and the add happen under the set's lock, so concurrent callers write the
            // event only once; the write itself runs outside the lock.
            if (!ONCE.add(event)) {
                return;
            }
        }
        logEvent(event);
    }

    public static void logAction(String event, Bundle params) {
        write("action", event, params);
    }

    public static void logAction(String event, String key, String value) {
        logAction(event, params(key, value));
    }

    public static void logClick(String event) {
        write("click", event, null);
    }

    public static void logClick(String event, Bundle params) {
        write("click", event, params);
    }

    public static void logClick(String event, String key, String value) {
        logClick(event, params(key, value));
    }

    public static void logClickEvent(String event, Bundle params) {
        logClick(event, params);
    }

    public static void logClickEvent(String event, String key, String value) {
        logClick(event, key, value);
    }

    public static void logClickParam(String event, String key, String value) {
        logClick(event, key, value);
    }

    public static void reportClick(String event) {
        logClick(event);
    }

    public static void logShow(String event) {
        write("show", event, null);
    }

    public static void logShow(String event, Bundle params) {
        write("show", event, params);
    }

    public static void logShow(String event, String key, String value) {
        logShow(event, params(key, value));
    }

    public static void logShowEvent(String event) {
        logShow(event);
    }

    public static void logShowEvent(String event, Bundle params) {
        logShow(event, params);
    }

    public static void logShowEvent(String event, String key, String value) {
        logShow(event, key, value);
    }

    /** A show event with one param and the source it came from. */
    public static void logShowParam(String event, String key, String value, String source) {
        // A null key leaves only the source param.
        Bundle bundle = params(key, value);
        bundle.putString("source", source);
        logShow(event, bundle);
    }

    public static void reportShow(String event) {
        logShow(event);
    }

    public static void logExposure(String event, Bundle params) {
        logShow(event, params);
    }

    public static void logPage(String page) {
        logPageShow(page, null);
    }

    public static void logPageShow(String page) {
        logPageShow(page, null);
    }

    /** Makes page the current page and logs that it is shown. */
    public static void logPageShow(String page, Bundle params) {
        // The page is set before writing, so the line carries a page equal to the page it
        // announces.
        setCurrentPage(page);
        write("page", page, params);
    }

    public static void logPageEnter(String page, Bundle params) {
        logPageShow(page, params);
    }

    public static void logPageEvent(String page, Bundle params) {
        logPageShow(page, params);
    }

    public static void reportLaunch(boolean coldStart) {
        // Example: a cold start writes event LAUNCH with cold=1.
        logEvent("LAUNCH", "cold", coldStart ? "1" : "0");
    }
}
