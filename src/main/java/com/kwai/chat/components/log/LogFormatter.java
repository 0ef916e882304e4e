/*
 * One shared DEFAULT can serve every thread because the date format is kept per thread, and
 * SimpleDateFormat is not thread-safe.
 */
package com.kwai.chat.components.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns one log entry into a file line: "level time [thread:tid][tag]message\n" plus the stack.
 */
public class LogFormatter {
    public static final LogFormatter DEFAULT = new LogFormatter();

    private final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // A two-digit year and milliseconds, in the default time zone; Locale.US keeps the
            // digits plain.
            return new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.US);
        }
    };

    public String format(int level, String threadName, int tid, long time, String tag, String message, Throwable t) {
        StringBuilder builder = new StringBuilder();
        builder.append(levelName(level)).append(' ').append(dateFormat.get().format(new Date(time)))
                .append(" [").append(threadName).append(':').append(tid).append(']');
        // A null tag omits the brackets, so e.g. level 8, thread main, tid 1 and message "timeout"
        // give "W <time> [main:1]timeout".
        if (tag != null) {
            builder.append('[').append(tag).append(']');
        }
        builder.append(message).append('\n');
        if (t != null) {
            builder.append(Log.getStackTraceString(t)).append('\n');
        }
        return builder.toString();
    }

    /**
     * Levels outside the six known values, such as 3, print as "-".
     */
    static String levelName(int level) {
        switch (level) {
            case 1:
                return "V";
            case 2:
                return "D";
            case 4:
                return "I";
            case 8:
                return "W";
            case 16:
            case 32:
                return "E";
            default:
                return "-";
        }
    }
}
