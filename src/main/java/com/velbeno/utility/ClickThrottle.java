/*
 * Measures with elapsedRealtime, which does not jump when the wall clock is changed.
 */
package com.velbeno.utility;

import android.os.SystemClock;

/**
 * Lets a click through only when the last one let through is at least the interval ago.
 */
public class ClickThrottle {

  private final long intervalMillis;
  /**
   * -1 means no click yet, so the first click always passes.
   */
  private long lastClick = -1;

  public ClickThrottle() {
    this(500);
  }

  public ClickThrottle(long intervalMillis) {
    this.intervalMillis = intervalMillis;
  }

  /** True when this click comes too soon after the last one and is to be ignored. */
  public boolean isFastClick() {
    long now = SystemClock.elapsedRealtime();
    // Rejected clicks leave lastClick alone: with 500 ms, clicks at 0, 300 and 600 ms pass, fail,
    // pass.
    if (lastClick >= 0 && now - lastClick < intervalMillis) {
      return true;
    }
    lastClick = now;
    return false;
  }

  /** True when this click may go through. */
  public boolean allow() {
    return !isFastClick();
  }
}
