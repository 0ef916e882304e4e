/*
 * Handles uncaught exceptions: a TimeoutException on the FinalizerWatchdogDaemon thread is
 * dropped, an OutOfMemoryError is first logged with thread and memory figures, and every other
 * case, logged OOMs included, goes on to the handler captured at construction.
 */
package com.valtalix.android.kinder;

import android.util.Log;

import com.kwai.logger.Logger;
import com.velbeno.utility.StringUtils;

import java.util.Set;
import java.util.concurrent.TimeoutException;

public class OomExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Read when the object is constructed, so building it before installing it as the default
     * keeps this field from pointing back at itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (StringUtils.equals("FinalizerWatchdogDaemon", thread.getName()) && ex instanceof TimeoutException) {
            // 吞掉 FinalizerWatchdogDaemon 的超时异常
            return;
        }
        // OOM 时记录线程数与内存占用
        if (ex instanceof OutOfMemoryError) {
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            // Dividing bytes by 1048576 gives whole megabytes, so 1610612736 bytes prints as
            // 1536MB.
            Logger.error("OOM", "thread count:" + threads.size() + "; max heap:"
                    + Runtime.getRuntime().maxMemory() / 1048576L + "MB; memory usage:"
                    + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L + " MB");
            if (!StringUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("pthread_create")) {
                for (Thread t : threads) {
                    Log.println(Log.WARN, "OOM", "active thread: " + t.getName());
                }
            }
        }
        defaultHandler.uncaughtException(thread, ex);
    }
}
