package com.kwai.logger;

/**
 * The logging front of {@link Logger}, under the short names some callers use.
 */
public final class b {

  private b() {
  }

  public static void a(String tag, String msg) {
    Logger.info(tag, msg);
  }

  public static void a(String tag, String msg, Throwable t) {
    Logger.logException(tag, msg, t);
  }

  public static void b(String tag, String msg) {
    Logger.error(tag, msg);
  }

  public static void c(String tag, String msg) {
    Logger.warn(tag, msg);
  }

  public static void d(String tag, String msg) {
    Logger.debug(tag, msg);
  }
}
