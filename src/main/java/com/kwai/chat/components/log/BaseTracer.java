/*
 * Every print overload funnels into the seven-argument one. That one passes a line to the
 * subclass's write only when the tracer is enabled and all bits of the level are in the mask.
 */
package com.kwai.chat.components.log;

/**
 * A log sink with a level mask (1=verbose, 2=debug, 4=info, 8=warn, 16/32=error) and an on/off
 * switch; subclasses write the lines that pass.
 */
public abstract class BaseTracer {
    /**
     * Volatile, so a mask or switch set from one thread is seen by printing threads without
     * locking.
     */
    private volatile int levelMask;
    private volatile boolean enabled;
    private LogFormatter formatter;

    public BaseTracer() {
        // 63 sets all six level bits, so everything prints by default.
        this(63, true, LogFormatter.DEFAULT);
    }

    public BaseTracer(int levelMask, boolean enabled, LogFormatter formatter) {
        this.levelMask = levelMask;
        this.enabled = enabled;
        this.formatter = formatter;
    }

    public void print(LogEntry entry) {
        print(entry.level, entry.threadName, entry.tid, entry.time, entry.tag, entry.message, entry.throwable);
    }

    public void print(int level, Thread thread, long time, String tag, String message, Throwable t) {
        // The thread id is cast to int, so ids above Integer.MAX_VALUE are cut to their low 32
        // bits.
        print(level, thread.getName(), (int) thread.getId(), time, tag, message, t);
    }

    public void print(int level, String threadName, int tid, long time, String tag, String message, Throwable t) {
        // E.g. mask 62 drops level 1, and a level with two bits, such as 3, needs both bits in the
        // mask.
        if (enabled && (levelMask & level) == level) {
            write(level, threadName, tid, time, tag, message, t);
        }
    }

    protected abstract void write(int level, String threadName, int tid, long time, String tag, String message, Throwable t);

    /**
     * None of the print overloads call this one.
     */
    protected abstract void write(String message);

    public void setLevelMask(int levelMask) {
        this.levelMask = levelMask;
    }

    public int getLevelMask() {
        return levelMask;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }
}
