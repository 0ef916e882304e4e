/*
 * Sends log entries to Android logcat under one fixed tag. The per-entry tag goes in brackets
 * before the message, and the logcat priority is chosen from the level bit.
 */
package com.kwai.chat.components.log;

import android.text.TextUtils;
import android.util.Log;

public final class LogcatTracer extends BaseTracer {
    /**
     * 在logcat输出这里填写的TAG
     */
    private String tag = "LogcatTracer";

    public LogcatTracer(int levelMask, boolean enabled, String tag) {
        setLevelMask(levelMask);
        setEnabled(enabled);

        // A null tag keeps the default LogcatTracer tag.
        if (tag != null) {
            this.tag = tag;
        }

    }

    @Override
    protected void write(int level, String threadName, int tid, long time, String tag, String message, Throwable t) {
        // This pooled builder is sized for the tag plus the message and is returned to the pool
        // after printing.
        LogBuilder builder = LogPools.obtainBuilder(tag, message);

        if (!TextUtils.isEmpty(tag)) {
            // Example: tag net and message ok print as [net]ok.
            builder.getBuilder().append("[").append(tag).append("]").toString();
        }
        builder.getBuilder().append(message);

        // 1=verbose，2=debug，4=info，8=warn，16/32=error
        switch (level) {
            case 1:
                Log.v(this.tag, builder.getBuilder().toString(), t);
                break;

            case 2:
                Log.d(this.tag, builder.getBuilder().toString(), t);
                break;

            case 16:
            case 32:
                Log.e(this.tag, builder.getBuilder().toString(), t);
                break;

            case 4:
                Log.i(this.tag, builder.getBuilder().toString(), t);
                break;

            case 8:
                Log.w(this.tag, builder.getBuilder().toString(), t);
                // Levels outside these bits print nothing.
                break;
        }

        LogPools.recycleBuilder(builder);

    }

    @Override
    protected void write(String message) {
        // Raw strings go out at verbose priority.
        Log.v(this.tag, message);
    }
}
