/*
 * Repeats a listener callback on a Handler at a fixed interval, given in seconds, until stopped.
 * The Handler binds to the Looper of the thread that builds the timer, so ticks arrive on that
 * thread and construction needs a Looper there.
 */
package com.valtalix.android.kinder.utils;

import android.os.Handler;

public class PeriodicTimer {

    public interface TimerListener {
        void onTick(PeriodicTimer t);
    }

    private Handler handler = new Handler();
    private Runnable tickRunnable = null;
    private TimerListener listener = null;
    private float interval = 1.0F;
    private boolean running = false;

    /**
     * Only stores the listener and prepares the self-reposting runnable; nothing runs until start.
     */
    public PeriodicTimer(TimerListener listener) {
        this.listener = listener;
        this.interval = 1.0F;

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Post the next instruction to the handler
                handler.postDelayed(tickRunnable, (long) (interval * 1000.0F));
                // The next tick is queued before the listener runs, so calling stop from inside
                // onTick still cancels it.
                if (PeriodicTimer.this.listener != null) {
                    PeriodicTimer.this.listener.onTick(PeriodicTimer.this);
                }
            }
        };

    }

    /**
     * Seconds are converted to milliseconds with truncation, e.g. 0.5 gives 500 ms. The first tick
     * comes after one full interval, not at once.
     */
    public void start(float interval) {
        this.interval = interval;
        handler.postDelayed(tickRunnable, (long) (this.interval * 1000.0F));
        running = true;
    }

    /**
     * removeCallbacks drops every pending tick; calling stop on a stopped timer does nothing.
     */
    public void stop() {
        if (running) {
            handler.removeCallbacks(tickRunnable);
            running = false;
        }
    }

}
