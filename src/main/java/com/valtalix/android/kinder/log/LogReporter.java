/*
 * A singleton with two lists under one lock. report(LogItem) turns new items into ActionLogs and
 * queues them; drain hands the queue to LogFlusher, which passes it to write.
 */
package com.valtalix.android.kinder.log;

import android.util.Log;

import com.valtalix.android.kinder.model.ActionLog;
import com.valtalix.android.kinder.model.LogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the action logs of feed items until LogFlusher flushes them. An item that equals one
 * already reported (same llsid and item id) is not reported again.
 */
public class LogReporter {
    private static final String TAG = "LogReporter";
    private static final LogReporter INSTANCE = new LogReporter();

    private final List<ActionLog> pending = new ArrayList<>();
    // LogItem defines equals only, so the reported items are matched by a list scan.
    private final List<LogItem> reported = new ArrayList<>();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public static void report(ActionLog log) {
        INSTANCE.add(log);
    }

    /**
     * The duplicate check and the record happen under the lock, so two threads reporting the same
     * item queue it only once. The reported list is never cleared here.
     */
    public void report(LogItem item) {
        synchronized (this) {
            if (reported.contains(item)) {
                return;
            }
            reported.add(item);
        }
        // The ActionLog is built outside the lock; pageType is left unset.
        ActionLog log = new ActionLog();
        log.actionTs = item.ts;
        log.actionType = item.action;
        log.itemId = item.itemId;
        log.itemType = item.type;
        log.llsid = item.llsid;
        add(log);
    }

    private synchronized void add(ActionLog log) {
        pending.add(log);
    }

    /** Hands back the collected logs and starts a new batch. */
    public synchronized List<ActionLog> drain() {
        // A copy is returned, so later adds go to the next batch and not into the list being
        // written.
        List<ActionLog> batch = new ArrayList<>(pending);
        pending.clear();
        return batch;
    }

    /**
     * Writes each log as one info line; it takes no lock and works only on the batch it is given.
     */
    void write(List<ActionLog> batch) {
        for (ActionLog log : batch) {
            Log.i(TAG, log.actionType + " " + log.pageType + " item=" + log.itemId + " type=" + log.itemType
                    + " llsid=" + log.llsid + " ts=" + log.actionTs);
        }
    }
}
