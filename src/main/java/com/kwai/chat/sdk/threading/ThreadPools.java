/*
 * Lazily creates one shared executor with 2 core threads, at most 4, and a queue holding 4 tasks;
 * anything it rejects goes to a single-thread backup pool with an unbounded queue. Example: with 4
 * tasks running and 4 queued, a ninth submission is handed to the backup pool. Idle threads in
 * both pools, core ones included, exit after their keep-alive of 30 s or 15 s.
 */
package com.kwai.chat.sdk.threading;

import com.kwai.chat.components.log.MyLog;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static volatile boolean initialized;
    private static ThreadPoolExecutor executor;

    public static ThreadPoolExecutor getExecutor() {
        initExecutors();
        return executor;
    }

    /**
     * Synchronized so that only one caller builds the pools; initialized is set last, so an early
     * return means executor is already assigned.
     */
    private synchronized static void initExecutors() {
        if (initialized) {
            return;
        }

        // 兜底，executor 拒绝的任务交给这个线程池。
        final ThreadPoolExecutor backupExecutor = new ThreadPoolExecutor(1,
                1,
                15L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                createThreadFactory("backup", 5));
        backupExecutor.allowCoreThreadTimeOut(true);

        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                backupExecutor.execute(r);

                MyLog.verbose("Thread pool executor: reject work, put into backup pool");
            }
        };

        executor = new ThreadPoolExecutor(2, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(4),
                createThreadFactory("network", 5), rejectedExecutionHandler);

        executor.allowCoreThreadTimeOut(true);

        initialized = true;
    }

    private static ThreadFactory createThreadFactory(final String name, final int priority) {
        return new ThreadFactory() {
            int counter = 0;

            @Override
            public Thread newThread(Runnable r) {
                counter++;
                // The counter starts at 1 for each factory, giving names like
                // threadpool-network-1.
                Thread thread = new Thread(r, String.format("threadpool-%s-%d", name, counter));
                thread.setDaemon(false);
                thread.setPriority(priority);
                return thread;
            }
        };
    }

    /**
     * Logs and returns null instead of throwing when submit fails.
     */
    public static Future<?> submitTask(Runnable r) {
        try {
            return getExecutor().submit(r);
        } catch (Exception e) {
            MyLog.error(e);

            return null;
        }
    }
}
