/*
 * fill overwrites every field at once. reset goes through fill with empty values, so the message
 * and throwable references are dropped while the entry waits in a pool.
 */
package com.kwai.chat.components.log;

/**
 * One pooled log line, filled on the caller's thread and printed on the log thread.
 */
class LogEntry {
    int level;
    String tag;
    String message;
    Throwable throwable;
    String threadName;
    int tid;
    long time;

    void fill(int level, String tag, String message, Throwable throwable, String threadName, int tid, long time) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.threadName = threadName;
        this.tid = tid;
        this.time = time;
    }

    void reset() {
        fill(0, null, null, null, null, 0, 0);
    }
}
