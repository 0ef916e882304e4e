// Stand-in for the Kwai log core's LogFormats: how one log line is written.
package com.kwai.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LogFormats {

  /** "time level/tag [thread] message", with the throwable's stack after it. */
  public static final LogFormats DEFAULT = new LogFormats() {
    @Override
    public String format(int level, Thread thread, long time, String tag, String msg, Throwable t) {
      String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
          + " " + level + "/" + tag + " [" + thread.getName() + "] " + msg;
      return t == null ? line : line + "\n" + Log.getStackTraceString(t);
    }
  };

  public abstract String format(int level, Thread thread, long time, String tag, String msg, Throwable t);
}
