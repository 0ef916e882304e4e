/*
 * Runs a task repeatedly on the main thread through a ProgressTicker bound to the main looper.
 */
package com.valtalix.android.kinder.utils;

import android.os.Looper;

/**
 * Runs a task on the main thread every intervalMs between start and stop.
 */
public class RepeatingTask {
    private final ProgressTicker ticker;

    public RepeatingTask(long intervalMs, Runnable task) {
        ticker = new ProgressTicker(Looper.getMainLooper(), intervalMs, task);
    }

    public void start() {
        // Restarts the chain each time, so the task runs again on the next pass of the main loop.
        ticker.start();
    }

    public void stop() {
        ticker.stop();
    }
}
