/*
 * Arms one Runnable on the main handler; start cancels any pending run first, so at most one
 * trigger is pending and a restart resets both the clock and the key.
 */
package com.velbeno.utility;

import android.os.SystemClock;

/**
 * A one-shot main-thread timer: start() arms it, and after the interval onTrigger gets the time
 * that passed and the key given to start, unless stop() came first.
 */
public abstract class KeyedCallback {

  private final long interval;
  private long startTime;
  private Object key;
  private boolean running;

  private final Runnable fire = new Runnable() {
    @Override
    public void run() {
      // Cleared before onTrigger, so the callback sees isRunning false and may call start again.
      running = false;
      // The measured time, not the interval: with 1000 ms it may read 1003 when the main thread
      // was busy.
      onTrigger(SystemClock.elapsedRealtime() - startTime, key);
    }
  };

  public KeyedCallback(long interval) {
    this.interval = interval;
  }

  public void start() {
    start(null);
  }

  public void start(Object key) {
    stop();
    this.key = key;
    startTime = SystemClock.elapsedRealtime();
    running = true;
    HandlerUtils.postDelayed(fire, interval);
  }

  public void stop() {
    HandlerUtils.removeCallbacks(fire);
    running = false;
  }

  public boolean isRunning() {
    return running;
  }

  protected abstract void onTrigger(long elapsed, Object key);
}
