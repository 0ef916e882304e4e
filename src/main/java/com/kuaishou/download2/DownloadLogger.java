/*
 * Process-wide log switch: messages reach the static printer only while enabled is true and a
 * printer is set; otherwise they are dropped.
 */
package com.kuaishou.download2;

public class DownloadLogger {
  public static boolean enabled;
  public static LogPrinter printer;

  public static void log(String message) {
    if (canLog()) {
      printer.logger(message);
    }
  }

  private static boolean canLog() {
    return enabled && printer != null;
  }

  public interface LogPrinter {
    void logger(String msg);
  }
}
