package com.velbeno.utility.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An implementation of the ThreadFactory interface.
 * It sets the name of each thread. Now the name is like this:
 * [PoolName]-[PoolNumber]-[ThreadNumber].
 * Threads are created non-daemon with normal Java priority, and each task runs with
 * {@link android.os.Process#THREAD_PRIORITY_BACKGROUND}.
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so every factory in the process gets its own pool number.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String poolName) {
        SecurityManager s = System.getSecurityManager();
        group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // For example, poolName "net" on the first factory gives threads "net-1-1", "net-1-2", and
        // so on.
        namePrefix = poolName + "-" + poolNumber.getAndIncrement() + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        if (r == null) {
            // A null task becomes a no-op, so a thread is still returned.
            r = () -> {};
        }

        // Process.setThreadPriority affects the calling thread, so the background priority has to
        // be applied inside the new thread when it starts.
        Runnable rWrapper = new PriorityRunnable(r, Process.THREAD_PRIORITY_BACKGROUND);
        Thread t = new Thread(group, rWrapper, namePrefix + threadNumber.getAndIncrement(), 0L);
        // New threads inherit daemon status and priority from the creating thread, so both are
        // reset here.
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }

    class PriorityRunnable implements Runnable {
        final Runnable task;
        final int priority;

        PriorityRunnable(Runnable r, int priority) {
            task = r;
            this.priority = priority;
        }

        @Override
        public void run() {
            Process.setThreadPriority(priority);
            task.run();
        }
    }
}
