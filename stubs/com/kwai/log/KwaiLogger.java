// Stand-in for the Kwai log core's KwaiLogger: writes the enabled levels to its file tracer.
package com.kwai.log;

public class KwaiLogger {

  private final int levelMask;
  private final boolean enabled;
  private final LogFormats format;
  private final LogFileTracer fileTracer;

  public KwaiLogger(int levelMask, boolean enabled, LogFormats format, LogFileTracer fileTracer) {
    this.levelMask = levelMask;
    this.enabled = enabled;
    this.format = format;
    this.fileTracer = fileTracer;
  }

  public LogFileTracer getFileTracer() {
    return fileTracer;
  }

  public void log(int level, Thread thread, long time, String tag, String msg, Throwable t) {
    if (enabled && (levelMask & level) != 0) {
      fileTracer.write(format.format(level, thread, time, tag, msg, t));
    }
  }
}
