/*
 * Shared pools of log entries and string builders, each pool built with an argument of 4, that
 * callers take from and return to after use.
 */
package com.kwai.chat.components.log;

class LogPools {
  static LogEntryPool entryPool;
  static LogBuilderPool builderPool;

  static {
    builderPool = new LogBuilderPool(4);
    entryPool = new LogEntryPool(4);
  }

  // 在内容长度之外预留60个字符
  public static LogBuilder obtainBuilder(String tag) {
    return builderPool.obtain((tag != null ? tag.length() : 0) + 60);
  }

  public static LogBuilder obtainBuilder(String tag, String msg) {
    // The capacity covers the tag, the message and 60 extra chars. For example, a 10-char tag and
    // a 100-char message ask for 170.
    return builderPool.obtain((tag != null ? tag.length() : 0) + 60 + (msg != null ? msg.length() : 0));
  }


  public static void recycleBuilder(LogBuilder builder) {
    builderPool.recycle(builder);
  }

  public static LogEntry obtainEntry() {
    return entryPool.obtain();
  }



  public static void recycleEntry(LogEntry entry) {
    entryPool.recycle(entry);
  }
}
