// Stand-in for the Kwai log core's logcore.LogOptions: the LogOptions of com.kwai.log.
package com.kwai.logcore;

import java.io.File;

public class LogOptions extends com.kwai.log.LogOptions {

  public LogOptions(File logDir, String fileExtension, int logLevelMask) {
    super(logDir, fileExtension, logLevelMask);
  }
}
