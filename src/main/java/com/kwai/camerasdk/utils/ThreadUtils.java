/*
 * One static helper that puts the calling thread's name, id and priority into a bracketed string
 * for log lines.
 */
package com.kwai.camerasdk.utils;

/**
 * Thread helpers for the camera SDK's logs.
 */
public class ThreadUtils {

    /** The current thread's name, id and priority, for example "[AudioRecord id=12 priority=5]". */
    public static String getCurrentThreadInfo() {
        Thread thread = Thread.currentThread();
        return "[" + thread.getName() + " id=" + thread.getId() + " priority=" + thread.getPriority() + "]";
    }
}
