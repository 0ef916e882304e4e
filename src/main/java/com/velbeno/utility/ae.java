package com.velbeno.utility;

/**
 * The main-thread helpers of {@link HandlerUtils}, under the short names some callers use.
 */
public class ae extends HandlerUtils {

  public static void a(Runnable r) {
    runOnUiThread(r);
  }

  public static void a(Runnable r, long delayMillis) {
    postDelayed(r, delayMillis);
  }

  public static void b(Runnable r) {
    removeCallbacks(r);
  }
}
