/*
 * Formats a tagged message in Java, optionally adding an exception's message, and passes the
 * single string to native logging at one of four levels. Log parameters and the in-memory log
 * level are forwarded to native code unchanged, apart from the level's enum number.
 */
package com.kwai.camerasdk.log;

import android.support.annotation.Keep;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.models.MemoryLogLevel;
import com.kwai.camerasdk.utils.NativeLibraryLoader;

@Keep public class Log {

    static {
        // Loaded during class initialization so that nativeLog is available on the first call.
        NativeLibraryLoader.loadAll();
    }

    /**
     * Level codes passed to nativeLog, rising in severity from DEBUG at 0 to ERROR at 3.
     */
    private static final int DEBUG = 0;
    private static final int INFO = 1;
    private static final int WARN = 2;
    private static final int ERROR = 3;

    /**
     * Tag "Cam" and message "open" give "Cam| open".
     */
    private static String getMsg(String tag, String msg) {
        return tag + "| " + msg;
    }

    /**
     * Only the throwable's message is appended, not its stack trace. If getMessage returns null,
     * tag "Cam" and message "fail" give "Cam| fail null".
     */
    private static String getMsg(String tag, String msg, Throwable e) {
        return tag + "| " + msg + " " + e.getMessage();
    }

    public static void d(String tag, String msg) {
        nativeLog(DEBUG, getMsg(tag, msg));
    }

    public static void d(String tag, String msg, Throwable e) {
        nativeLog(DEBUG, getMsg(tag, msg, e));
    }

    public static void i(String tag, String msg) {
        nativeLog(INFO, getMsg(tag, msg));
    }

    public static void i(String tag, String msg, Throwable e) {
        nativeLog(INFO, getMsg(tag, msg, e));
    }

    public static void w(String tag, String msg) {
        nativeLog(WARN, getMsg(tag, msg));
    }

    public static void w(String tag, String msg, Throwable e) {
        nativeLog(WARN, getMsg(tag, msg, e));
    }

    public static void e(String tag, String msg) {
        nativeLog(ERROR, getMsg(tag, msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        nativeLog(ERROR, getMsg(tag, msg, e));
    }

    public static void setLogParam(Daenerys.LogParam logParam) {
        nativeSetLogParam(logParam);
    }

    public static void setMemoryLogLevel(MemoryLogLevel memoryLogLevel) {
        // The native side receives the enum's number, not the enum.
        nativeSetMemoryLogLevel(memoryLogLevel.getNumber());
    }

    private static native void nativeLog(int level, String log);
    private static native void nativeSetLogParam(Daenerys.LogParam logParam);
    private static native void nativeSetMemoryLogLevel(int memoryLogLevel);
}
