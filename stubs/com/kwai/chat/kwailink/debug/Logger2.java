// Stand-in for the long-connection client's logger (outside library): hands every line to the chat log (MyLog).
package com.kwai.chat.kwailink.debug;

import com.kwai.chat.components.log.MyLog;

public class Logger2 {
    public static void v(String tag, String msg) {
        MyLog.verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        MyLog.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        MyLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        MyLog.info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        MyLog.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        MyLog.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        MyLog.error(tag, msg);
    }

    public static void error(String tag, String msg) {
        MyLog.error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        MyLog.error(tag, msg);
    }

    public static void exception(String tag, Throwable t) {
        MyLog.error(tag, String.valueOf(t), t);
    }

    public static void logException(String tag, Throwable t) {
        MyLog.error(tag, String.valueOf(t), t);
    }
}
