// Stand-in for the Kanas analytics SDK: events go to the debug log instead of an analytics server.
package com.kwai.kanas;

import android.os.Bundle;
import android.util.Log;

import com.kwai.kanas.interfaces.Task;

public final class Kanas {

  private static final String TAG = "Kanas";
  private static final Kanas INSTANCE = new Kanas();

  /** What the SDK reports with: the device and how often logs go out. */
  public static final class Config {
    private final long logReportIntervalMs;

    Config(long logReportIntervalMs) {
      this.logReportIntervalMs = logReportIntervalMs;
    }

    public String deviceId() {
      return com.velbeno.utility.AppConfig.appContext == null ? ""
          : DeviceIdUtils.getDeviceId(com.velbeno.utility.AppConfig.appContext);
    }

    public long logReportIntervalMs() {
      return logReportIntervalMs;
    }
  }

  private final Config config = new Config(10_000L);
  private volatile boolean autoPageView = true;
  private volatile String currentPage;

  public static Kanas get() {
    return INSTANCE;
  }

  public Config getConfig() {
    return config;
  }

  public void disableAutoPageView() {
    autoPageView = false;
  }

  public void setCurrentPage(String page, Bundle params) {
    currentPage = page;
    Log.d(TAG, "page " + page + " " + params);
  }

  public String getCurrentPage() {
    return currentPage;
  }

  public void addTaskEvent(String action, Bundle params) {
    Log.d(TAG, "task " + action + " " + params + " on " + currentPage);
  }

  public void addTaskEvent(Task task) {
    Log.d(TAG, "task " + task);
  }

  public void addExceptionEvent(String message, int type) {
    Log.d(TAG, "exception(" + type + ") " + message);
  }
}
