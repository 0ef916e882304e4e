/*
 * Chains onto whichever default handler was installed when it was constructed, so create it before
 * installing it as the new default. Before an OutOfMemoryError is forwarded, it logs thread count
 * and heap use, and it also lists thread names when the message mentions pthread_create.
 */
package com.valtalix.android.kinder;

import android.util.Log;

import com.kwai.logger.Logger;
import com.velbeno.utility.StringUtils;

import java.util.Set;
import java.util.concurrent.TimeoutException;

public class OomAwareExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;


    public OomAwareExceptionHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // a TimeoutException on the FinalizerWatchdogDaemon thread is swallowed,
        // everything else is forwarded to the previous default handler
        if (!StringUtils.equals("FinalizerWatchdogDaemon", t.getName())
                || !(e instanceof TimeoutException)) {

            if (e instanceof OutOfMemoryError) {

                Set<Thread> threads = Thread.getAllStackTraces().keySet();
                // Figures are bytes divided by 1048576 with integer truncation. For example, a
                // total of 201326592 minus 33554432 free logs 160 MB used.
                Logger.error("OOM", "thread count:" + threads.size() + "; max heap:" + Runtime.getRuntime().maxMemory() / (1024 * 1024) +
                        "MB; memory usage:" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) + " MB");

                // Thread names are printed only in this pthread_create case, one WARN line per
                // thread through android.util.Log rather than the Logger used above.
                if (!StringUtils.isEmpty(e.getMessage()) && e.getMessage().contains("pthread_create")) {
                    for (Thread thread : threads) {
                        Log.println(Log.WARN, "OOM", "active thread: " + thread.getName());
                    }
                }
            }

            defaultHandler.uncaughtException(t, e);

        }

    }

}
