// Stand-in for the Kwai log core's LogOptions: where and how log files are written.
package com.kwai.log;

import java.io.File;

public class LogOptions {

  private final File logDir;
  private final String fileExtension;
  private int logLevelMask;
  private int bufferSize = 8192;
  private int maxFileSize = 1 << 20;
  private int maxFileCount = 20;
  private long flushInterval = 10_000L;
  private long keepPeriod = 7 * 86_400_000L;

  public LogOptions(File logDir, String fileExtension, int logLevelMask) {
    this.logDir = logDir;
    this.fileExtension = fileExtension;
    this.logLevelMask = logLevelMask;
  }

  public File getLogDir() {
    return logDir;
  }

  public String getFileExtension() {
    return fileExtension;
  }

  public int getLogLevel() {
    return logLevelMask;
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public int getMaxFileSize() {
    return maxFileSize;
  }

  public int getMaxFileCount() {
    return maxFileCount;
  }

  public long getFlushInterval() {
    return flushInterval;
  }

  public long getKeepPeriod() {
    return keepPeriod;
  }

  public void setLogLevelMask(int logLevelMask) {
    this.logLevelMask = logLevelMask;
  }

  public void setMaxAge(long maxAgeMillis) {
    this.keepPeriod = maxAgeMillis;
  }

  public void setMaxFileCount(int maxFileCount) {
    this.maxFileCount = maxFileCount;
  }

  public void setMaxFileSize(int maxFileSize) {
    this.maxFileSize = maxFileSize;
  }
}
