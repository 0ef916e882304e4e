/*
 * Forwards the debug, info and error calls unchanged to the matching Logger methods, so both class
 * names log through the same place.
 */
package com.kwai.logger;

/**
 * The logging front of {@link Logger}, under the name some callers use.
 */
public final class KwaiLog {

  private KwaiLog() {
  }

  public static void d(String tag, String msg) {
    Logger.debug(tag, msg);
  }

  public static void i(String tag, String msg) {
    Logger.info(tag, msg);
  }

  public static void e(String tag, String msg) {
    Logger.error(tag, msg);
  }
}
