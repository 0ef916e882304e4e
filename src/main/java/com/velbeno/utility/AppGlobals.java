/*
 * Static holder for the context, debug flag, channel name, build version and cache directory, each
 * assigned through a plain setter; IntentUtils reads the debug flag to decide whether a failed
 * extra lookup is rethrown.
 */
package com.velbeno.utility;

import android.content.Context;

import com.velbeno.utility.log.LogSink;

import java.io.File;

/**
  Global resource holder
 */
public class AppGlobals {
  public static Context context;
  public static boolean debug;
  public static String channel;
  public static int version;
  public static File cacheDir;

  private static LogSink logger = DefaultInstance.INSTANCE;

  public static void setDebug(boolean d) {
    debug = d;
  }

  public static void setContext(Context ctx) {
    context = ctx;
  }

  public static void setCacheDir(File dir) {
    cacheDir = dir;
  }

  public static void setAppInfo(String channelName, int buildVersion) {
    channel = channelName;
    version = buildVersion;
  }
}
