/*
 * Bound service that owns the file loggers. bindService starts and binds it, passing the folder,
 * tag and level as intent extras. onBind rebuilds the LogOptions and the main file-backed
 * KwaiLogger from those extras and returns a Messenger whose messages run on the service's own
 * handler thread. Each message with what 1 carries a bundle. The bundle is routed by business name
 * either to the main logger or to a per-business logger. A per-business logger writes through a
 * copy of the main file tracer with its own suffix. mainLogger, businessLoggers and logConfig are
 * static and are shared by every bind.
 */
package com.kwai.logger.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.kwai.log.KwaiLogger;
import com.kwai.log.LogCore;
import com.kwai.log.LogFileTracer;
import com.kwai.log.LogFormats;
import com.kwai.log.LogOptions;
import com.kwai.logger.utils.LogOptionsBuilder;
import com.kwai.logger.utils.OptionalWrapper;

import java.util.HashMap;
import java.util.Map;

public class LogService extends Service {
  /**
   * Stays "empty" until LogManager.init sets the package name; it serves as the fallback pre-tag
   * and names the main log file suffix.
   */
  static String processName = "empty";
  private static KwaiLogger mainLogger;
  /**
   * Per-business loggers are created on first use and cached by name. They are read and written
   * only from handleLogBundle, which runs on the handler thread.
   */
  private static Map<String, KwaiLogger> businessLoggers = new HashMap<>(8);
  private static LogOptions logConfig;
  private HandlerThread workThread = new HandlerThread("log_work_thread");
  private Handler messageHandler;

  /**
   * Any throwable from binding is caught and written through LogCore, so no exception from
   * bindService reaches the caller.
   */
  public static void bindService(Context context, String logFolder, String preTag, int logLevel,
      ServiceConnection serviceConnection) {
    try {
      Intent service = new Intent(context, LogService.class);
      service.putExtra("logFolder", logFolder);
      service.putExtra("log_pre_tag", preTag);
      service.putExtra("log_level", logLevel);
      context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    } catch (Throwable t) {
      LogCore.log("LogService", "fail on bindService:" + t.getMessage());
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The thread must be started first because getLooper returns null for a HandlerThread that is
    // not running.
    workThread.start();
    messageHandler = new LogHandler(workThread.getLooper());
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Each bind replaces the static options and the main logger with ones built from this intent's
    // extras.
    configure(intent);
    // Messages sent to this messenger are handled by LogHandler on log_work_thread.
    Messenger messenger = new Messenger(messageHandler);
    return messenger.getBinder();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Quitting the looper drops any log messages still queued on it.
    workThread.quit();
  }

  private void configure(Intent intent) {
    // A missing pre-tag extra falls back to processName, and a missing level extra defaults to
    // 0b111111, which is 63.
    logConfig = LogOptionsBuilder.create(intent.getStringExtra("logFolder"),
        OptionalWrapper.of(intent.getStringExtra("log_pre_tag"))
            .orElse(processName),
        intent.getIntExtra("log_level", 0b111111))
        .build();
    // The suffix is "." plus processName plus the configured extension; for example,
    // "com.example.app" with an extension of ".log" gives ".com.example.app.log".
    LogFileTracer fileTracer =
        new LogFileTracer(logConfig.getLogDir(), logConfig.getBufferSize(), logConfig.getMaxFileSize(),
            logConfig.getMaxFileCount(), "MyLog.FileTracer", logConfig.getFlushInterval(), 10,
            buildSuffix(processName), logConfig.getKeepPeriod());
    fileTracer.setMaxFileSize(logConfig.getMaxFileSize());
    mainLogger =
        new KwaiLogger(logConfig.getLogLevel(), true, LogFormats.DEFAULT, fileTracer);
  }

  private static void handleLogBundle(Bundle bundle) {
    // A missing or empty business name selects the main logger.
    String businessName = bundle.getString("log_business_name", "");
    KwaiLogger logger = getBusinessLogger(businessName);
    // The tag is read under the key "LogService", and a missing level defaults to 2.
    String tag = bundle.getString("LogService", "");
    int level = bundle.getInt("level", 2);
    // The thread and timestamp logged are those of the service's handler thread at handling time,
    // not those of the sending call.
    Thread current = Thread.currentThread();
    long time = System.currentTimeMillis();
    String message = bundle.getString("msg", "");
    // For example, the message "hello" from process "app:push" becomes "[app:push]hello".
    message = formatMessage(message, bundle.getString("process_name", ""));
    logger.log(level, current, time, tag, message, null);
  }

  private static String buildSuffix(String processName) {
    // Reads logConfig, so configure must already have run.
    return "." + processName + logConfig.getFileExtension();
  }

  private static String formatMessage(String message, String processName) {
    return "[" + processName + "]" + message;
  }

  private static KwaiLogger getBusinessLogger(String businessName) {
    KwaiLogger businessLogger;
    if (TextUtils.isEmpty(businessName)) {
      businessLogger = mainLogger;
    } else {
      if (!businessLoggers.containsKey(businessName)) {
        // The business tracer starts as a copy of the main tracer and differs only in its suffix;
        // for example, business "pay" gets ".pay" followed by the file extension.
        LogFileTracer businessLogFileTracer = new LogFileTracer(mainLogger.getFileTracer());
        businessLogFileTracer.setSuffix(buildSuffix(businessName));
        businessLoggers.put(businessName, new KwaiLogger(logConfig.getLogLevel(), true,
            LogFormats.DEFAULT, businessLogFileTracer));
      }
      businessLogger = businessLoggers.get(businessName);
    }
    return businessLogger;
  }

  private static class LogHandler extends Handler {
    LogHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Messages with any other what value are ignored.
      switch (msg.what) {
        case 1:
          handleLogBundle(msg.getData());
          break;
      }
    }
  }
}
