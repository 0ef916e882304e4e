/*
 * Callback that hands a task's metrics text and thread name to a reporter.
 */
package com.kwai.chat.sdk.threading;

public interface TaskReporter {
    void report(String metrics, String threadName);
}
