/*
 * Every level ends in android.util.Log, after String.valueOf turns a null msg into the text
 * "null". AppGlobals.debug is read on each call, so changing it takes effect at once; info and
 * above always print. The named aliases below only forward to the short levels.
 */
package com.velbeno.utility;

/**
 * The app's log front: tag and message, with an optional throwable, at the usual levels. Lines go
 * to the platform log; verbose and debug lines only while AppGlobals.debug is set.
 */
public final class Log {

  private Log() {
  }

  public static void v(String tag, String msg) {
    if (AppGlobals.debug) {
      // Verbose has no throwable form.
      android.util.Log.v(tag, String.valueOf(msg));
    }
  }

  public static void d(String tag, String msg) {
    // The short forms pass a null throwable, which the platform log accepts.
    d(tag, msg, null);
  }

  public static void d(String tag, String msg, Throwable t) {
    if (AppGlobals.debug) {
      android.util.Log.d(tag, String.valueOf(msg), t);
    }
  }

  public static void i(String tag, String msg) {
    i(tag, msg, null);
  }

  public static void i(String tag, String msg, Throwable t) {
    android.util.Log.i(tag, String.valueOf(msg), t);
  }

  public static void w(String tag, String msg) {
    w(tag, msg, null);
  }

  public static void w(String tag, String msg, Throwable t) {
    android.util.Log.w(tag, String.valueOf(msg), t);
  }

  public static void e(String tag, String msg) {
    e(tag, msg, null);
  }

  public static void e(String tag, String msg, Throwable t) {
    android.util.Log.e(tag, String.valueOf(msg), t);
  }

  // The same levels under the names that some callers use.

  public static void debug(String tag, String msg) {
    d(tag, msg);
  }

  public static void debug(String tag, String msg, Throwable t) {
    d(tag, msg, t);
  }

  public static void info(String tag, String msg) {
    i(tag, msg);
  }

  /**
   * log and write both go out at info level, not debug.
   */
  public static void log(String tag, String msg) {
    i(tag, msg);
  }

  public static void write(String tag, String msg) {
    i(tag, msg);
  }

  public static void warn(String tag, String msg) {
    w(tag, msg);
  }

  public static void warn(String tag, String msg, Throwable t) {
    w(tag, msg, t);
  }

  /**
   * Error lines always print, whatever the debug flag.
   */
  public static void error(String tag, String msg) {
    e(tag, msg);
  }

  public static void error(String tag, String msg, Throwable t) {
    e(tag, msg, t);
  }
}
