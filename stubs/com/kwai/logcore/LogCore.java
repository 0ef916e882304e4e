// Stand-in for the Kwai log core's logcore.LogCore: keeps the options and writes the core's own messages.
package com.kwai.logcore;

import android.util.Log;

public final class LogCore {

  private static LogOptions options;

  private LogCore() {
  }

  public static void init(LogOptions logOptions) {
    options = logOptions;
  }

  public static LogOptions getOptions() {
    return options;
  }

  public static void info(String msg) {
    Log.i("LogCore", msg);
  }

  public static void error(String msg, Throwable t) {
    Log.e("LogCore", msg, t);
  }
}
