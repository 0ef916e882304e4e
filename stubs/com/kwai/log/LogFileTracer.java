// Stand-in for the Kwai log core's LogFileTracer: appends lines to a day's log file in the log folder.
package com.kwai.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileTracer {

  private static final String DAY = "yyyyMMdd";

  private final File dir;
  private final int maxFileCount;
  private int maxFileSize;
  private String suffix;

  public LogFileTracer(File dir, int bufferSize, int maxFileSize, int maxFileCount, String name,
      long flushInterval, int priority, String suffix, long keepPeriod) {
    this.dir = dir;
    this.maxFileSize = maxFileSize;
    this.maxFileCount = maxFileCount;
    this.suffix = suffix;
  }

  public LogFileTracer(LogFileTracer other) {
    this.dir = other.dir;
    this.maxFileSize = other.maxFileSize;
    this.maxFileCount = other.maxFileCount;
    this.suffix = other.suffix;
  }

  public void setMaxFileSize(int maxFileSize) {
    this.maxFileSize = maxFileSize;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  /** The day a log folder (named yyyyMMdd) holds, in milliseconds; 0 for other names. */
  public static long getFolderTime(File folder) {
    try {
      return new SimpleDateFormat(DAY, Locale.US).parse(folder.getName()).getTime();
    } catch (ParseException e) {
      return 0;
    }
  }

  /** Appends the line to today's file; a full file starts a new numbered one. */
  public synchronized void write(String line) {
    File dayDir = new File(dir, new SimpleDateFormat(DAY, Locale.US).format(new Date()));
    if (!dayDir.exists() && !dayDir.mkdirs()) {
      return;
    }
    File file = null;
    for (int i = 0; i < Math.max(maxFileCount, 1); i++) {
      file = new File(dayDir, i + suffix);
      if (file.length() < maxFileSize) {
        break;
      }
    }
    try (Writer writer = new FileWriter(file, true)) {
      writer.write(line);
      writer.write('\n');
    } catch (IOException ignored) {
      // a log line that cannot be written is dropped
    }
  }
}
