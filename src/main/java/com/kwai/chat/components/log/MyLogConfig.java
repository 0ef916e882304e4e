/*
 * Settings for MyLog. Defaults are all six level bits (63), 3-day retention, a .log suffix, 1 MiB
 * files, 36 files per day, a 4K buffer and 15-second flushes, with both file and logcat output on.
 * The root folder and logcat tag are required at construction; the level mask, age and file limits
 * have chainable setters.
 */
package com.kwai.chat.components.log;

import android.text.TextUtils;

import java.io.File;

public class MyLogConfig {
  private int levelMask = 63;   // 全部日志级别
  /**
   * 3 days equals 259,200,000 ms.
   */
  private long maxAgeMillis = 3 * 24 * 60 * 60 * 1000L;   // 日志文件最长保存时间，3天
  private String fileSuffix = ".log";   // 日志文件名后缀
  private int maxFileSize = 1024 * 1024;   // 单个日志文件最大大小 1M
  private int maxFileCount = 36;  // 每天最多日志文件数目
  private int bufferSize = 4 * 1024;  // 日志内存缓冲大小 4K
  /**
   * In milliseconds; MyLog passes it to FileTracerConfig as the flush delay.
   */
  private int flushInterval = 15 * 1000;  // 日志输出到文件的频率
  private boolean fileEnabled = true; // 是否输出到日志文件
  private boolean logcatEnabled = true; // 是否输出到logcat
  private File rootFolder;  // 日志文件输出目录
  private String logcatTag; // 日志输出到logcat的TAG

  /**
   * @param logFileRootFolder 日志文件输入输出目录，强制通过调用方初始化，不能为空
   * @param logcatTAG 日志输出到的TAG，不能为空
   */
  public MyLogConfig(File logFileRootFolder, String logcatTAG) {
    // Assertions.check throws AssertionError, so a null folder or an empty tag fails construction.
    Assertions.check(logFileRootFolder != null, "WTF! logFileRootFolder is null");
    Assertions.check(!TextUtils.isEmpty(logcatTAG), "WTF! logcatTAG is empty");
    this.rootFolder = logFileRootFolder;
    this.logcatTag = logcatTAG;
  }

  public boolean isFileEnabled() {
    return fileEnabled;
  }

  public boolean isLogcatEnabled() {
    return logcatEnabled;
  }

  public String getLogcatTag() {
    return logcatTag;
  }

  public int getLevelMask() {
    return levelMask;
  }

  /**
   * MyLog reads the mask when it sets up the tracers and again when it handles a mask update.
   */
  public MyLogConfig setLevelMask(int levelMask) {
    this.levelMask = levelMask;
    return this;
  }

  public long getMaxAgeMillis() {
    return maxAgeMillis;
  }

  public MyLogConfig setMaxAgeMillis(long maxAgeMillis) {
    this.maxAgeMillis = maxAgeMillis;
    return this;
  }

  /**
   * 日志文件最大空间修改后，需要重新启动进程才能生效
   */
  public MyLogConfig setMaxFileSize(int maxFileSize) {
    this.maxFileSize = maxFileSize;
    return this;
  }

  /**
   * 日志文件最多个数修改，需要重新启动进程才能生效
   */
  public MyLogConfig setMaxFileCount(int maxFileCount) {
    this.maxFileCount = maxFileCount;
    return this;
  }

  public String getFileSuffix() {
    return fileSuffix;
  }

  public int getMaxFileSize() {
    return maxFileSize;
  }

  public int getMaxFileCount() {
    return maxFileCount;
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public int getFlushInterval() {
    return flushInterval;
  }

  public File getRootFolder() {
    return rootFolder;
  }
}
