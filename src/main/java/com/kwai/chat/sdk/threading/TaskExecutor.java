/*
 * The pools are static, and the single instance holds only the reporter. DEFAULT_EXECUTOR, with
 * four threads from a factory named kwai-signal, backs getExecutor, getDefaultExecutor and execute
 * alike.
 */
package com.kwai.chat.sdk.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared pools. Every pool is a MonitoredThreadPoolExecutor, so slow tasks come back to
 * reportSlowTask and on to the TaskReporter, when one is set.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private static final ExecutorService DEFAULT_EXECUTOR = createExecutor("kwai-signal", 4);

    private volatile TaskReporter reporter;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** A pool of up to threadCount named threads; idle threads end after 60 s. */
    public static ExecutorService createExecutor(String name, int threadCount) {
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue rather than adding threads; threadCount is the ceiling.
        MonitoredThreadPoolExecutor executor = new MonitoredThreadPoolExecutor(threadCount, threadCount, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ExecutorService getExecutor() {
        return DEFAULT_EXECUTOR;
    }

    public static ExecutorService getDefaultExecutor() {
        return DEFAULT_EXECUTOR;
    }

    public static Future<?> execute(Runnable runnable) {
        // submit keeps an exception thrown by the runnable inside the returned Future instead of
        // letting it reach the worker thread.
        return DEFAULT_EXECUTOR.submit(runnable);
    }

    public void setReporter(TaskReporter reporter) {
        this.reporter = reporter;
    }

    void reportSlowTask(String description, String threadName, int describeMs, int totalMs) {
        // Read once, so a reporter cleared at the same moment cannot turn into a null call.
        TaskReporter current = reporter;
        if (current != null) {
            current.report("task=" + description + " describeMs=" + describeMs + " totalMs=" + totalMs, threadName);
        }
    }
}
