/*
 * Immutable record pairing a task description and thread name with a duration, and stamping its
 * own creation time as the start.
 */
package com.kwai.chat.sdk.threading;

public class TaskTiming {
    final String description;
    final String threadName;
    final long runTimeMs;
    final long startTimeMs;

    TaskTiming(String description, String threadName, long runTimeMs) {
        this.description = description;
        this.threadName = threadName;
        this.runTimeMs = runTimeMs;
        startTimeMs = System.currentTimeMillis();
    }
}
