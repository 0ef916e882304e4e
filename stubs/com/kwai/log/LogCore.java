// Stand-in for the Kwai log core's LogCore: the core's own messages to the platform log.
package com.kwai.log;

import android.util.Log;

public final class LogCore {

  private LogCore() {
  }

  public static void log(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void logThrowable(Throwable t) {
    Log.e("LogCore", "task failed", t);
  }
}
