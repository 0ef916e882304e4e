/*
 * Adds token-based posting on the shared main Handler, so everything posted under one token can be
 * removed together.
 */
package com.velbeno.utility;

import android.os.SystemClock;

/**
 * The main-thread helpers of {@link HandlerUtils}, under the name some callers use.
 */
public class HandlerHelper extends HandlerUtils {

  /**
   * Posts r after the delay under a token, so removeCallbacks(token) can drop it.
   */
  public static void postDelayed(Runnable r, Object token, long delayMillis) {
    // Counts in uptime, the clock Handler schedules by, so time in deep sleep does not count
    // toward the delay.
    HANDLER.postAtTime(r, token, SystemClock.uptimeMillis() + delayMillis);
  }

  /**
   * Drops everything posted under the token.
   */
  public static void removeCallbacks(Object token) {
    // A null token removes every callback and message on the shared handler.
    HANDLER.removeCallbacksAndMessages(token);
  }
}
