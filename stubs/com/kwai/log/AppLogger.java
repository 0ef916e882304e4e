// Stand-in for the Kwai log core's AppLogger: the enabled levels to the platform log.
package com.kwai.log;

import android.util.Log;

public class AppLogger {

  private final int levelMask;
  private final boolean enabled;
  private final String appName;

  public AppLogger(int levelMask, boolean enabled, String appName) {
    this.levelMask = levelMask;
    this.enabled = enabled;
    this.appName = appName;
  }

  /** Levels: 2 info, 4 debug, 8 warning, 16 error. */
  public void log(int level, Thread thread, long time, String tag, String msg, Throwable t) {
    if (!enabled || (levelMask & level) == 0) {
      return;
    }
    int priority = level >= 16 ? Log.ERROR : level >= 8 ? Log.WARN : level >= 4 ? Log.DEBUG : Log.INFO;
    Log.println(priority, tag, msg + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
  }
}
