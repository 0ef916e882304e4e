/*
 * Adds runOnUiThreadDelay, passing its runnable and delay unchanged to the inherited postDelayed.
 */
package com.velbeno.utility;

/**
 * The main-thread helpers of {@link HandlerUtils}, under the name some callers use.
 */
public class SystemUtil extends HandlerUtils {

  public static void runOnUiThreadDelay(Runnable r, long delayMillis) {
    postDelayed(r, delayMillis);
  }
}
