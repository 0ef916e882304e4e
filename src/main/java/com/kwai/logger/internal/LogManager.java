/*
 * Client-side front end of the logger, kept entirely in static state. init stores the context and
 * config, starts one background handler thread, builds a local AppLogger and binds LogService. log
 * writes each record to the local logger when enabled. When a service Messenger is connected, log
 * first sends all queued records and then the new one; otherwise it queues the record and asks for
 * a new bind. serviceMessenger is set and cleared only by the connection callbacks. A record can
 * reach the service only after init has run and the connection has completed.
 */
package com.kwai.logger.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.util.Log;

import com.kwai.log.AppLogger;
import com.kwai.logger.LogConfig;
import com.kwai.logger.utils.DeviceInfo;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.ArrayList;
import java.util.List;

public class LogManager {
  /**
   * Records waiting for a connected messenger, or whose send threw; additions and the
   * copy-and-clear drain both lock on the list itself.
   */
  private static final List<com.kwai.logger.LogManager.LogRecord> pendingLogs = new ArrayList<>();
  private static AppLogger logger;
  private static LogConfig config;
  private static Messenger serviceMessenger;
  private static Context appContext;
  private static Handler workHandler;
  /**
   * These callbacks alone set and clear serviceMessenger, which decides whether log sends a record
   * or queues it.
   */
  private static ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      serviceMessenger = new Messenger(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      serviceMessenger = null;
    }
  };

  public static void init(Context context, LogConfig config) {
    appContext = context;
    LogManager.config = config;
    // The handler thread is created once and kept across repeated init calls; only the context,
    // config and local logger are replaced.
    if (workHandler == null) {
      HandlerThread workThread = new HandlerThread("log-manager", Process.THREAD_PRIORITY_BACKGROUND);
      workThread.start();
      workHandler = new Handler(workThread.getLooper());
    }
    logger = new AppLogger(LogManager.config.getLogLevelMask(), LogManager.config.isEnabled(), LogManager.config.getAppName());
    // Gives LogService the fallback name it uses for its log tag and for the main log file suffix.
    LogService.processName = appContext.getPackageName();
    // The app version fills the logFolder argument and the app name fills the pre-tag argument.
    LogService.bindService(appContext, LogManager.config.getAppVersion(), LogManager.config.getAppName(),
        LogManager.config.getLogLevelMask(), serviceConnection);
  }

  public static void log(com.kwai.logger.LogManager.LogRecord record) {
    // Queued records are flushed before the current one is sent, so older records reach the
    // service ahead of this one.
    if (ensureServiceBound()) {
      if (config.isEnabled()) {
        logger.log(record.level, Thread.currentThread(), System.currentTimeMillis(),
            record.tag, record.message, record.throwable);
      }
      flushPending();
      sendToService(record);
    } else {
      // config can still be null here when init has not run, so it is checked before the local
      // write.
      if (config != null && config.isEnabled()) {
        logger.log(record.level, Thread.currentThread(), System.currentTimeMillis(),
            record.tag, record.message, record.throwable);
      }
      // The record stays queued until a later log call finds the service bound.
      addPending(record);
    }
  }

  /**
   * Returns true only when a messenger is connected. Otherwise it starts another bind, if init has
   * supplied a context and config, and returns false so the caller queues the record.
   */
  public static boolean ensureServiceBound() {
    if (config == null || appContext == null) {
      return false;
    }
    if (serviceMessenger == null) {
      LogService.bindService(appContext, config.getAppVersion(), config.getAppName(),
          config.getLogLevelMask(), serviceConnection);
      return false;
    } else {
      return true;
    }
  }

  private static void flushPending() {
    // The copy and clear happen together under the lock, so each queued record is taken once; the
    // sends run after the lock is released.
    if (!pendingLogs.isEmpty()) {
      List<com.kwai.logger.LogManager.LogRecord> pending;
      synchronized (pendingLogs) {
        pending = new ArrayList<>(pendingLogs);
        pendingLogs.clear();
      }
      for (com.kwai.logger.LogManager.LogRecord log : pending) {
        sendToService(log);
      }
    }
  }

  private static void addPending(com.kwai.logger.LogManager.LogRecord record) {
    synchronized (pendingLogs) {
      pendingLogs.add(record);
    }
  }

  private static void sendToService(com.kwai.logger.LogManager.LogRecord logRecord) {
    // what 1 is the only code the service's LogHandler acts on, and the message reaches that
    // handler through serviceMessenger.
    Message dataMessage = Message.obtain(workHandler, 1);
    Bundle messageBundle = logRecord.toBundle();
    // The sender's process name travels with the record so the service can prefix it to the
    // message.
    messageBundle.putString("process_name", DeviceInfo.getProcessName(appContext));
    dataMessage.setData(messageBundle);
    try {
      // Any exception here puts the record back in pendingLogs, including a messenger cleared by a
      // disconnect after the bound check, so a later bound call retries it.
      serviceMessenger.send(dataMessage);
    } catch (Exception e) {
      if (Azeroth.getInstance().isDebugMode()) {
        Log.e("KwaiLog", "messenger null after check init.");
        e.printStackTrace();
      }
      addPending(logRecord);
    }
  }
}
