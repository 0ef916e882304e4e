// Stand-in for the Kwai logger's LogOptionsBuilder: options for a log folder under the app's files.
package com.kwai.logger.utils;

import android.content.Context;

import com.kwai.logcore.LogOptions;
import com.kwai.middleware.azeroth.Azeroth;

import java.io.File;

public final class LogOptionsBuilder {

  private final String folder;
  private final int levelMask;

  private LogOptionsBuilder(String folder, int levelMask) {
    this.folder = folder;
    this.levelMask = levelMask;
  }

  /** Options for the app version's folder. */
  public static LogOptionsBuilder of(String appVersion, String appName, int levelMask) {
    return new LogOptionsBuilder(appVersion, levelMask);
  }

  /** Options for the named folder, as the log service is bound with. */
  public static LogOptionsBuilder create(String folder, String preTag, int levelMask) {
    return new LogOptionsBuilder(folder, levelMask);
  }

  /** The folder is files/obiwan/<folder> of the app. */
  public LogOptions build() {
    Context context = Azeroth.get().getContext();
    File root = new File(context == null ? new File(System.getProperty("java.io.tmpdir"))
        : context.getFilesDir(), "obiwan");
    return new LogOptions(new File(root, folder == null ? "default" : folder), ".log", levelMask);
  }
}
