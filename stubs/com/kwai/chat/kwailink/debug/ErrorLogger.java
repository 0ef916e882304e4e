// Stand-in for the long-connection client's error logger (outside library).
package com.kwai.chat.kwailink.debug;

public class ErrorLogger {
    public static void log(String tag, Throwable t) {
        Logger2.logException(tag, t);
    }
}
