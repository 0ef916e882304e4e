/*
 * Static front end for logging. Each call fills a pooled entry and hands it to one background
 * handler thread, which prints it to logcat and to the log file. Messages use codes 0 to 8 and all
 * run on that thread, so tracer setup, printing and setting changes never overlap. Until init has
 * run on the worker thread, entries go to a pending list and are printed once the tracers exist.
 * startPerf and endPerf pair up by an integer id and log the elapsed time between them.
 */
package com.kwai.chat.components.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyLog {
  private static LogcatTracer logcatTracer;
  private static FileTracer fileTracer;
  private static MyLogConfig config;
  private static Context appContext;

  static class AsyncLogThread extends HandlerThread {
    public AsyncLogThread() {
      // Priority 10 is passed to HandlerThread. A throwable escaping the loop ends run quietly
      // instead of propagating out of the thread.
      super("my_log_async", 10);
    }

    @Override
    public void run() {
      try {
        super.run();
      } catch (Throwable e) {
        // 吞掉所有异常，避免日志线程崩溃
      }
    }
  };

  /**
   * Holds the start time and tag of each running perf measurement, keyed by the id startPerf
   * returns; endPerf removes both.
   */
  static final ConcurrentMap<Integer, Long> startTimes = new ConcurrentHashMap<Integer, Long>(16);
  static final ConcurrentMap<Integer, String> startNames = new ConcurrentHashMap<Integer, String>(16);
  /**
   * Filled and drained in the handler callback on the worker thread, so a plain LinkedList is used
   * without locks.
   */
  static final List<LogEntry> pendingLogs = new LinkedList<LogEntry>();

  private static AtomicInteger perfIdGenerator = new AtomicInteger(1);

  private static Handler.Callback messageCallback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Codes: 0 initializes, 1 queues a pre-init entry, 2 prints an entry, and 3 to 8 push
      // changed settings to the tracers.
      switch (msg.what) {
          // 初始化
        case 0:
          // Example: a process named after the package plus :push gets suffix push and files such
          // as 1.push.log, while the main process gets 1.main.log.
          String processSuffix = getProcessSuffix((String)msg.obj, appContext);

          FileTracerConfig fileTracerConfig = new FileTracerConfig(config.getRootFolder(),
              config.getMaxFileCount(),
              config.getMaxFileSize(),
              config.getBufferSize(),
              "MyLog.FileTracer",
              config.getFlushInterval(),
              10,
              "." + processSuffix + config.getFileSuffix(),
              config.getMaxAgeMillis());
          // The file tracer reuses this worker thread for flushing, so file writes and log
          // printing run on one thread.
          fileTracer = new FileTracer(config.getLevelMask(),
              config.isFileEnabled(),
              LogFormatter.DEFAULT,
              fileTracerConfig,
              workerThread);
          logcatTracer = new LogcatTracer(config.getLevelMask(),
              config.isLogcatEnabled(),
              config.getLogcatTag());

          // 确保文件输出目录存在
          if (!config.getRootFolder().exists()) {
            config.getRootFolder().mkdirs();
          }

          // This is set after the tracers exist, so later log calls post entries straight to code
          // 2.
          initialized = true;
          appContext = null; // 释放appContext
          flushPending(); // 可以输出pending logs了
          break;

          // 初始化前的日志先缓存起来
        case 1:
          // An entry queued before init may arrive after it, in which case flushPending prints it
          // right away.
          LogEntry logEntry = (LogEntry)msg.obj;
          pendingLogs.add(logEntry);
          if (initialized) {
            flushPending();
          }
          break;

          // 输出一条日志
        case 2:
          LogEntry entry = (LogEntry)msg.obj;
          if (config.isLogcatEnabled()) {
            logcatTracer.print(entry);
          }
          if (config.isFileEnabled()) {
            fileTracer.print(entry);
          }

          // The entry goes back to the pool after both tracers are done with it, so callers must
          // not use it after posting.
          LogPools.recycleEntry(entry);
          break;

          // 更新日志内存缓冲的大小
        case 3:
          // FileTracer posts the change as another message, which runs after this one on the same
          // thread.
          fileTracer.setMaxBufferSize(config.getBufferSize());
          break;

          // 更新日志Flush到文件的频率
        case 4:
          fileTracer.setFlushInterval(config.getFlushInterval());
          break;

          // 更新日志优先级掩码
        case 5:
          fileTracer.setLevelMask(config.getLevelMask());
          logcatTracer.setLevelMask(config.getLevelMask());
          break;

          // 更新日志文件的保存天数
        case 6:
          fileTracer.setRetentionTime(config.getMaxAgeMillis());
          break;

          // 开启或关闭文件日志输出
        case 7:
          fileTracer.setEnabled(config.isFileEnabled());
          break;

          // 开启或关闭logcat输出
        case 8:
          logcatTracer.setEnabled(config.isLogcatEnabled());
          break;
      }
      return true;
    }
  };

  private static HandlerThread workerThread;
  private static Handler handler;
  private static volatile boolean initialized;

  static {
    // The worker thread starts when the class loads, so log calls made before init already have a
    // handler to post to.
    workerThread = new AsyncLogThread();
    workerThread.start();
    handler = new Handler(workerThread.getLooper(), messageCallback);
    initialized = false;
  }

  /**
   * Arguments are validated on the caller's thread, and the worker thread then builds the tracers.
   * Calling init again posts another setup that replaces the tracers.
   */
  public static void init(MyLogConfig config, String processName, Context context) {
    if (config == null) {
      throw new IllegalArgumentException("WTF！MyLogConfig is null");
    }
    if (context == null) {
      throw new IllegalArgumentException("WTF！context is null");
    }
    if (config.getRootFolder() == null) {
      throw new IllegalArgumentException("WTF！MyLogConfig.getLogFileRootFolder() is null");
    }

    MyLog.config = config;
    MyLog.appContext = context;

    Message msg = handler.obtainMessage(0);
    msg.obj = processName;
    // 确保初始化日志安排在其他所有指令前面
    handler.sendMessageAtFrontOfQueue(msg);
  }

  private static String getProcessSuffix(String passedProcessName, Context context) {
    String processName = passedProcessName;
    if (TextUtils.isEmpty(passedProcessName)) {
      processName = SystemUtils.getCurrentProcessName(context);
    }

    String suffix = "";
    if (!TextUtils.isEmpty(processName)) {
      if (processName.equals(context.getPackageName())) {
        suffix = "main";
      } else {
        int lastColonPosition = processName.lastIndexOf(":");
        if (lastColonPosition > -1) {
          suffix = processName.substring(lastColonPosition + 1);
        }
      }
    }

    return suffix;
  }

  // 日志级别：1=verbose，2=debug，4=info，8=warn，16=error
  @Deprecated
  public static void verbose(String message) {
    log(1, "", message, null);
  }

  @Deprecated
  public static void verbose(String tag, String message) {
    log(1, tag, message, null);
  }

  @Deprecated
  public static void info(String tag, String message) {
    log(4, tag, message, null);
  }

  public static void debug(String message) {
    log(2, "", message, null);
  }

  public static void debug(String tag, String message) {
    log(2, tag, message, null);
  }

  public static void warn(String message) {
    log(8, "", message, null);
  }

  public static void warn(String tag, String message) {
    log(8, tag, message, null);
  }

  public static void error(String message, Throwable e) {
    log(16, "", message, e);
  }

  public static void error(String tag, String message, Throwable e) {
    log(16, tag, message, e);
  }

  public static void error(Throwable e) {
    log(16, "", "", e);
  }

  public static void error(String message) {
    log(16, "", message, null);
  }

  public static void error(String tag, String message) {
    log(16, tag, message, null);
  }

  /**
   * The tag is prefixed with [TRACE_ERROR], so tag db becomes [TRACE_ERROR][db].
   * Assertions.checkAndLog reports failures through here.
   */
  public static void traceError(String tag, String message, Throwable e) {
    if (!TextUtils.isEmpty(tag)) {
      log(16, "[TRACE_ERROR][" + tag + "]", message, e);
    } else {
      log(16, "[TRACE_ERROR]", message, e);
    }
  }

  /**
   * Returns an id to pass to endPerf; both calls log at debug level under the perf tag.
   */
  public static Integer startPerf(String tag) {
    return startPerf(2, tag);
  }

  public static void endPerf(Integer startId) {
    endPerf(2, startId);
  }

  /**
   * This runs on the caller's thread and captures that thread's name, its id and the current
   * wall-clock time, so each entry carries the time of the call rather than the time of printing.
   */
  static void log(int level, String tag, String message, Throwable e) {
    LogEntry logEntry = LogPools.obtainEntry();
    // If the pool returns null, the message is dropped without error.
    if (logEntry != null) {
      logEntry.fill(level,
          tag,
          message,
          e,
          Thread.currentThread().getName(),
          (int)Thread.currentThread().getId(),
          System.currentTimeMillis());
      // initialized is volatile, so once init has run every thread sees it and posts directly;
      // earlier entries take the pending path.
      if (initialized) {
        Message msg = handler.obtainMessage(2);
        msg.obj = logEntry;
        handler.sendMessage(msg);
      } else {
        addPending(logEntry);
      }
    }
  }

  static Integer startPerf(int level, String tag) {
    // Ids start at 2, since the generator begins at 1 and is incremented before use.
    Integer startId = perfIdGenerator.incrementAndGet();
    // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so durations
    // are unaffected if the device time is changed.
    long current = SystemClock.elapsedRealtime();
    startTimes.put(startId, current);
    startNames.put(startId, tag);
    LogBuilder builder = LogPools.obtainBuilder(tag);
    builder.getBuilder().append(tag).append(" starts");
    String msg = builder.getBuilder().toString();
    LogPools.recycleBuilder(builder);

    log(level, "perf", msg, null);

    return startId;
  }

  static void endPerf(int level, Integer startId) {
    // An unknown or already ended id is ignored, so a second endPerf for the same id logs nothing.
    if (startTimes.containsKey(startId)) {
      long start = startTimes.remove(startId);
      String tag = startNames.remove(startId);
      // Example: a start at 5000 and an end at 5230 elapsed ms logs load ends in 230 ms for tag
      // load.
      long duration = SystemClock.elapsedRealtime() - start;
      LogBuilder builder = LogPools.obtainBuilder(tag);
      builder.getBuilder().append(tag).append(" ends in ").append(duration).append(" ms");
      String msg = builder.getBuilder().toString();
      LogPools.recycleBuilder(builder);

      log(level, "perf", msg, null);
    }
  }

  /**
   * The entry is posted rather than added directly, so the list is changed on the worker thread
   * and needs no lock.
   */
  static void addPending(LogEntry logEntry) {
    Message msg = handler.obtainMessage(1);
    msg.obj = logEntry;
    handler.sendMessage(msg);
  }

  static boolean hasPending() {
    return !pendingLogs.isEmpty();
  }

  /**
   * Prints and recycles each queued non-null entry in arrival order, then logs how many there were
   * at warn level (8).
   */
  static void flushPending() {
    if (hasPending()) {
      // The size is read before draining, since the loop empties the list.
      int size = pendingLogs.size();
      Iterator<LogEntry> it = pendingLogs.iterator();
      while (it.hasNext()) {
        LogEntry logEntry = it.next();
        if (logEntry != null) {
          if (config.isLogcatEnabled()) {
            logcatTracer.print(logEntry);
          }
          if (config.isFileEnabled()) {
            fileTracer.print(logEntry);
          }
          LogPools.recycleEntry(logEntry);
          it.remove();
        }
      }

      // 输出已处理的pending logs数量
      if (config.isLogcatEnabled()) {
        logcatTracer.print(8,
            null,
            -1,
            System.currentTimeMillis(),
            null,
            "pending count = " + size,
            null);
      }
      if (config.isFileEnabled()) {
        fileTracer.print(8,
            Thread.currentThread(),
            System.currentTimeMillis(),
            null,
            "pending count = " + size,
            null);
      }
    }
  }
}
