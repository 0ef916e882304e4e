package com.kwai.camerasdk;

import com.kwai.camerasdk.log.Log;

/**
 * The camera SDK's engine entry. Holds the SDK-wide log settings.
 */
public class Daenerys {

    /** Where and how much the SDK logs. */
    public static class LogParam {
        public boolean isConsoleEnable;
        public boolean isFileEnable;
        public String filePath;
        public int logLevel;
        public LogCallback logCb;
    }

    /** Receives each SDK log message. */
    public interface LogCallback {
        void onLog(String msg);
    }

    public static void setLogParam(LogParam logParam) {
        Log.setLogParam(logParam);
    }
}
