// Stand-in for the media SDK's log: goes to the platform log.
package com.velbeno.gifshow.media.util;

import android.util.Log;

public final class VPLog {
  private VPLog() {
  }

  public static void v(String tag, String msg) {
    Log.v(tag, msg);
  }

  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void w(String tag, String msg, Throwable throwable) {
    Log.w(tag, msg, throwable);
  }

  public static void e(String tag, String msg, Throwable throwable) {
    Log.e(tag, msg, throwable);
  }
}
