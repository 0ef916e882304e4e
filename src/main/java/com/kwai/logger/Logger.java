/*
 * Writes tag and message pairs to the Android log at verbose, debug, info, warn or error level.
 * Every short alias and the throwable variant end in these few methods, and each makes exactly one
 * android.util.Log call. Messages pass through String.valueOf, so a null message is logged as the
 * text "null" instead of failing.
 */
package com.kwai.logger;

import android.util.Log;

/**
 * The logging front of this SDK: tag and message at a level, with an optional throwable.
 */
public final class Logger {

  private Logger() {
  }

  public static void verbose(String tag, String msg) {
    Log.v(tag, String.valueOf(msg));
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, String.valueOf(msg));
  }

  public static void info(String tag, String msg) {
    Log.i(tag, String.valueOf(msg));
  }

  public static void warn(String tag, String msg) {
    Log.w(tag, String.valueOf(msg));
  }

  public static void error(String tag, String msg) {
    Log.e(tag, String.valueOf(msg));
  }

  public static void error(String tag, String msg, Throwable t) {
    Log.e(tag, String.valueOf(msg), t);
  }

  /**
   * logException has no level of its own: it logs at error level and includes the throwable's
   * stack trace.
   */
  public static void logException(String tag, String msg, Throwable t) {
    error(tag, msg, t);
  }

  // The same levels under the shorter names that some callers use.

  public static void d(String tag, String msg) {
    debug(tag, msg);
  }

  public static void i(String tag, String msg) {
    info(tag, msg);
  }

  /**
   * Both log and logInfo write at info level; neither is a separate level.
   */
  public static void log(String tag, String msg) {
    info(tag, msg);
  }

  public static void logInfo(String tag, String msg) {
    info(tag, msg);
  }

  public static void w(String tag, String msg) {
    warn(tag, msg);
  }

  public static void e(String tag, String msg) {
    error(tag, msg);
  }
}
