/*
 * Builds non-daemon threads of normal Java priority, named with the given name, a per-factory pool
 * number and a per-thread number. Each task is wrapped so the Android thread priority is set to
 * background once the thread starts running it.
 */
package com.kwai.chat.sdk.threading;

import android.os.Process;

import com.kwai.chat.components.log.MyLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 与 Executors 的 DefaultThreadFactory 相似，另由 PriorityRunnable 在任务运行时设置线程优先级。
 */
public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String name) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // Example: the first factory made with "io" names its threads io-1-1, io-1-2; a second
        // factory made with "io" starts at io-2-1.
        namePrefix = name + "-" + poolNumber.getAndIncrement() + "-";
    }

    @Override
    public Thread newThread(final Runnable r) {
        PriorityRunnable priRbl = new PriorityRunnable(r, Process.THREAD_PRIORITY_BACKGROUND);

        // A stack size of 0 lets the runtime pick its default.
        Thread t = new Thread(group, priRbl, namePrefix + threadNumber.getAndIncrement(), 0);

        if (t.isDaemon())
            t.setDaemon(false);

        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        return t;
    }

    static void reportError(Throwable error) {
        MyLog.error(error);
    }


    class PriorityRunnable implements Runnable {

        final Runnable task;
        final int priority;


        PriorityRunnable(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }


        @Override
        public void run() {
            // Runs on the new thread itself, because Process.setThreadPriority with only a
            // priority changes the calling thread.
            Process.setThreadPriority(priority);
            if (task != null) task.run();
        }
    }
}
