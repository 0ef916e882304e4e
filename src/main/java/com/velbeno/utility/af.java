package com.velbeno.utility;

import java.util.Locale;

/**
 * The main-thread helpers of {@link HandlerUtils}, with the clock and the locale, under the
 * short names some callers use.
 */
public class af extends HandlerUtils {

  /** Now, in milliseconds. */
  public static long a() {
    return System.currentTimeMillis();
  }

  public static void a(Runnable r) {
    runOnUiThread(r);
  }

  public static void a(Runnable r, long delayMillis) {
    postDelayed(r, delayMillis);
  }

  /** Whether the device speaks Chinese. */
  public static boolean b() {
    return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
  }

  public static void c(Runnable r) {
    removeCallbacks(r);
  }
}
