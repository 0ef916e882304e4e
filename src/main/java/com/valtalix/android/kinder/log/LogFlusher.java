/*
 * Drains LogReporter's pending batch and writes it to the info log in one step, so logs collected
 * afterwards go to the next batch.
 */
package com.valtalix.android.kinder.log;

/**
 * Sends out the logs collected so far, before an error report that needs them in order.
 */
public class LogFlusher {

    public static void flush() {
        LogReporter reporter = LogReporter.getInstance();
        reporter.write(reporter.drain());
    }
}
