/*
 * Serves as the public entry point of the logger. init stores the app context and config, routes
 * remote-config tasks to TaskScheduler, prepares the log directory and LogCore's rotation limits,
 * and starts the HTTP client. Uploads start either from uploadLogs, which first obtains a task id
 * from TaskPreparer, or from scheduled tasks through uploadTask. Both paths end in
 * startUploadTask, which permits one running upload at a time, runs it on TaskExecutor and relays
 * Uploader callbacks to the caller's listener on the main thread. The log methods wrap a numeric
 * level, tag and message in a LogRecord for the internal LogManager.
 */
package com.kwai.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.util.Log;

import com.kwai.logcore.LogCore;
import com.kwai.logcore.LogOptions;
import com.kwai.logger.executor.TaskExecutor;
import com.kwai.logger.http.HttpClient;
import com.kwai.logger.http.TaskPreparer;
import com.kwai.logger.internal.TaskScheduler;
import com.kwai.logger.model.ObiwanConfig;
import com.kwai.logger.upload.UploadParams;
import com.kwai.logger.upload.Uploader;
import com.kwai.logger.utils.DeviceInfo;
import com.kwai.logger.utils.KwaiLogConstant;
import com.kwai.logger.utils.LogOptionsBuilder;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.util.concurrent.Future;

import org.json.JSONException;

public final class LogManager {

    private static LogConfig config;
    private static Context appContext;
    private static LogOptions logOptions;
    private static volatile long lastUploadTime = -1;
    /**
     * Holds the Future of the upload most recently started; startUploadTask reads and replaces it
     * under the class lock to reject overlapping uploads.
     */
    private static volatile Future<?> pendingUpload;
    /**
     * Posted notify* lambdas run here on the main looper. Messages with what 3 are treated as
     * upload failures, with the listener in obj and the error code in arg1; any other message is
     * ignored.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // upload failure
                case 3: {
                    UploadListener listener = (UploadListener) msg.obj;
                    if (listener != null) {
                        listener.onFailure(msg.arg1, "");
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    public static void init(@NonNull Context context, @NonNull LogConfig config) {
        com.kwai.logger.utils.Preconditions.checkNotNull(config, "config should not be null!");
        com.kwai.logger.utils.Preconditions.checkNotNull(context, "context should not be null!");
        // If either argument is null once the checks have run, init stops here and leaves all
        // state untouched.
        if (config == null || context == null) return;
        Azeroth.get().getSdkRegistry().registerVersion("obiwan", "2.0.8");
        // The remote config listener is wired first, and each task list it parses is forwarded to
        // TaskScheduler.
        BaseConfigurator.init(TaskListAdapter.of(TaskScheduler.getInstance()));
        // The application context is stored rather than the caller's context, because it lives in
        // a static field for the life of the process.
        LogManager.appContext = context.getApplicationContext();
        LogManager.config = config;
        com.kwai.logger.internal.LogManager.init(appContext, LogManager.config);
        TaskScheduler.getInstance().addListener(new TaskScheduler.TaskListener() {
            @Override
            public void onTask(@NonNull ObiwanConfig.Task task) {
                uploadTask(task);
            }
        });

        // This instance is kept for its log directory, which is created here and later sent as
        // logDir in upload params; the separate options object built below configures LogCore.
        logOptions = LogOptionsBuilder.of(config.getAppVersion(), config.getAppName(), config.getLogLevelMask()).build();
        if (!logOptions.getLogDir().exists()) {
            logOptions.getLogDir().mkdirs();
        }

        LogOptions options = LogOptionsBuilder.of(config.getAppVersion(), config.getAppName(), config.getLogLevelMask())
                .build();
        // LogCore gets mask 63, whatever getLogLevelMask returned.
        options.setLogLevelMask(63);
        // retry count is taken as days, 86400000 ms per day
        options.setMaxAge(config.getRetryCount() * 86400000L);
        // With the defaults, this allows up to 20 files of at most 1,048,576 bytes each.
        options.setMaxFileCount(config.getUploadLimit());
        options.setMaxFileSize(config.getChunkSize());
        LogCore.init(options);

        HttpClient.getInstance()
                .init(config.getUserName(), config.getDeviceId(), ConfigValueProvider.of(config));
    }

    /**
     * Pauses the scheduler so that no further task starts while this one uploads. The listener
     * resumes it on failure as well as on success, which covers the rejections in startUploadTask
     * because they report through onFailure.
     */
    private static void uploadTask(@NonNull ObiwanConfig.Task task) {
        logInfo("KwaiLog", "upload taks:" + task.taskId);
        TaskScheduler.getInstance().pause();
        startUploadTask(task.taskId, task.extraInfo, new LoggingUploadListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                TaskScheduler.getInstance().resume();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                TaskScheduler.getInstance().resume();
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void uploadLogs(@Nullable final String extraInfo, final UploadListener listener) {
        // init() must have set config before this is called, because it is read directly. A failed
        // prepare is logged and reported to listener.
        TaskPreparer.prepare(config.getAccountId(), config.getProcessName(), config.getSessionToken())
                .subscribe(taskId -> {
                    LogCore.info("prepare task success:" + taskId);
                    // startUploadTask can still reject this task if another upload is running or
                    // init has not completed.
                    startUploadTask(taskId, extraInfo, listener);
                }, throwable -> {
                    LogCore.error("prepare task id fail:", throwable);
                    notifyFailure(listener, KwaiLogConstant.Error.UPLOAD_FAILED.getErrCode(), KwaiLogConstant.Error.UPLOAD_FAILED.getErrMsg());
                });
    }

    /**
     * The method is synchronized on the class, so checking pendingUpload and replacing it happen
     * as one step. Example: a second call while the first Future is neither done nor cancelled
     * gets FREQUENCE_EXCEED and starts nothing.
     */
    private static synchronized void startUploadTask(final String taskId, final String extraInfo, final UploadListener listener) {
        if (pendingUpload != null && !pendingUpload.isCancelled() && !pendingUpload.isDone()) {
            // This rejection calls the listener directly on the calling thread, not through the
            // main handler.
            listener.onFailure(KwaiLogConstant.Error.FREQUENCE_EXCEED.getErrCode(), KwaiLogConstant.Error.FREQUENCE_EXCEED.getErrMsg());
            return;
        }
        // The overlap check runs before the init check, so an overlapping call reports
        // FREQUENCE_EXCEED even if init is missing.
        if (!isInitialized()) {
            notifyFailure(listener, KwaiLogConstant.Error.NOT_INIT.getErrCode(), KwaiLogConstant.Error.NOT_INIT.getErrMsg());
            return;
        }
        // The params are built inside the task, so Azeroth-backed values such as the session token
        // are read when the upload runs, not when it is queued.
        pendingUpload = TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UploadParams params;
                try {
                    params = buildParams();

                    // Each Uploader callback is re-posted through a notify* helper, so the
                    // caller's listener always runs on the main thread.
                    Uploader.upload(appContext, params, new UploadListener() {
                        @Override
                        public void onProgress(long size, long total) {
                            notifyProgress(listener, size, total);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            notifyFailure(listener, errorCode, errorMsg);
                        }

                        @Override
                        public void onSuccess() {
                            notifyFinished(listener);
                        }
                    });
                } catch (JSONException e) {
                    // Logged at level 16 (error), and the listener hears of the failure.
                    writeLog(16, Log.getStackTraceString(e), "updaload");
                    notifyFailure(listener, KwaiLogConstant.Error.UPLOAD_FAILED.getErrCode(), KwaiLogConstant.Error.UPLOAD_FAILED.getErrMsg());
                }
            }

            @NonNull
            private UploadParams buildParams() throws JSONException {
                UploadParams params;
                params = new UploadParams();
                params.bizId = config.getBizId();
                params.processName = config.getProcessName();
                params.appVersion = config.getAppVersion();
                params.deviceId = config.getDeviceId();
                params.sessionToken = config.getSessionToken();
                params.accountId = config.getAccountId();
                params.brand = DeviceInfo.getBrand();
                params.model = DeviceInfo.getModel();
                params.romName = DeviceInfo.getRomName(appContext);
                params.taskId = taskId;
                params.extraInfo = extraInfo;
                // Points the upload at the same directory init created.
                params.logDir = logOptions.getLogDir().getPath();
                return params;
            }
        });
    }

    /**
     * A null listener is dropped silently; otherwise the callback is queued on the main looper.
     */
    private static void notifyFailure(UploadListener listener, final int errCode, final String errMsg) {
        if (listener != null) {
            mainHandler.post(() -> listener.onFailure(errCode, errMsg));
        }
    }

    private static void notifyFinished(UploadListener listener) {
        if (listener != null) {
            mainHandler.post(CompletionRunnable.of(listener));
        }
    }

    private static void notifyProgress(UploadListener listener, final long size, final long total) {
        if (listener != null) {
            mainHandler.post(() -> listener.onProgress(size, total));
        }
    }

    /**
     * Levels used by these methods are 2 for info, 4 for debug, 8 for warning and 16 for error.
     */
    public static void logInfo(String tag, String msg) {
        writeLog(2, msg, tag);
    }

    public static void logError(String tag, String msg) {
        writeLog(16, msg, tag);
    }

    /**
     * Records the throwable at error level 16 alongside the message.
     */
    public static void logException(String tag, String msg, Throwable throwable) {
        buildRecord(16, msg, tag, throwable);
    }

    public static void logWarning(String tag, String msg) {
        writeLog(8, msg, tag);
    }

    public static void logDebug(String tag, String msg) {
        writeLog(4, msg, tag);
    }

    // The same levels under the shorter names some callers use.

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void logInfo(String tag, String msg, Throwable throwable) {
        buildRecord(2, msg, tag, throwable);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        buildRecord(4, msg, tag, throwable);
    }

    private static void writeLog(int level, String msg, String tag) {
        buildRecord(level, msg, tag, null);
    }

    /**
     * A null msg or tag becomes an empty string, and businessName is left unset.
     */
    private static void buildRecord(int level, String msg, String tag, Throwable throwable) {
        LogRecord record = new LogRecord();
        record.level = level;
        record.message = TextUtils.emptyIfNull(msg);
        record.tag = TextUtils.emptyIfNull(tag);
        record.throwable = throwable;
        com.kwai.logger.internal.LogManager.log(record);
    }

    /**
     * Returns true only when init has stored both config and appContext.
     */
    private static boolean isInitialized() {
        com.kwai.logger.utils.Preconditions.checkNotNull(config, "please call init()");
        com.kwai.logger.utils.Preconditions.checkNotNull(appContext, "please call init()");
        return config != null && appContext != null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static class LogRecord {

        public int level;
        public String message;
        public String tag;
        public String businessName;
        public Throwable throwable;

        /**
         * Package-private, so records are created only in this package, through buildRecord.
         */
        LogRecord() {
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putInt("level", level);
            bundle.putString("LogService", tag);
            bundle.putString("msg", message);
            bundle.putString("log_business_name", businessName);
            bundle.putSerializable("log_business_throwable", throwable);
            return bundle;
        }
    }

}
