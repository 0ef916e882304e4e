// Stand-in for the long-connection client's log levels (outside library): which client-side levels print.
package com.kwai.chat.kwailink.debug;

public class LogConfig {
    private static volatile boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isWarnEnabled() {
        return true;
    }

    public static boolean isErrorEnabled() {
        return true;
    }
}
