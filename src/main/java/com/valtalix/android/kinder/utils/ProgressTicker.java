/*
 * Repeats a task on a given looper through a Runnable that reposts itself while the running flag
 * is set.
 */
package com.valtalix.android.kinder.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on a looper every intervalMs while started; stop pauses it and resume carries on.
 */
public class ProgressTicker {
    private final Handler handler;
    private final long intervalMs;
    private final Runnable task;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // If the task calls stop, the tick below is still posted once and then ends here.
            if (!running) {
                return;
            }
            task.run();
            // The delay counts from the end of the task, so each period is intervalMs plus the
            // task's own run time.
            handler.postDelayed(this, intervalMs);
        }
    };

    public ProgressTicker(Looper looper, long intervalMs, Runnable task) {
        this.handler = new Handler(looper);
        this.intervalMs = intervalMs;
        this.task = task;
    }

    public void start() {
        // Stopping first keeps at most one chain queued; the first run happens on the looper, not
        // inside start.
        stop();
        running = true;
        handler.post(tick);
    }

    public void resume() {
        // Does nothing while running, so repeated resume calls never add a second chain.
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
