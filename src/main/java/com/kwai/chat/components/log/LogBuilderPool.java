/*
 * obtain claims a pooled builder with compareAndSet on its available flag, so two threads can
 * never take the same one; recycle hands the builder to its reset.
 */
package com.kwai.chat.components.log;

/**
 * A fixed set of reusable builders; obtain takes a free one, or makes a new one when all are busy.
 */
class LogBuilderPool {
    private final LogBuilder[] builders;

    LogBuilderPool(int size) {
        builders = new LogBuilder[size];
        for (int i = 0; i < size; i++) {
            builders[i] = new LogBuilder(256);
        }
    }

    LogBuilder obtain(int length) {
        for (LogBuilder builder : builders) {
            if (builder.available.compareAndSet(true, false)) {
                builder.getBuilder().ensureCapacity(length);
                return builder;
            }
        }
        LogBuilder builder = new LogBuilder(length);
        // An overflow builder is marked taken like a pooled one but is never added to the array.
        builder.available.set(false);
        return builder;
    }

    void recycle(LogBuilder builder) {
        builder.reset();
    }
}
