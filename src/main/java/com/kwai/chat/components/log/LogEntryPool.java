/*
 * poll never blocks. recycle clears the entry, and offer drops it when capacity free entries are
 * already held, so the pool never grows past capacity.
 */
package com.kwai.chat.components.log;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Keeps up to a fixed number of free entries for reuse; obtain makes a new one when none is free.
 */
class LogEntryPool {
    private final ArrayBlockingQueue<LogEntry> free;

    LogEntryPool(int capacity) {
        free = new ArrayBlockingQueue<LogEntry>(capacity);
    }

    LogEntry obtain() {
        LogEntry entry = free.poll();
        return entry != null ? entry : new LogEntry();
    }

    void recycle(LogEntry entry) {
        entry.reset();
        free.offer(entry);
    }
}
