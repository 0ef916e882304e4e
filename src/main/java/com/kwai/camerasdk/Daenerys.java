package com.kwai.camerasdk;

import android.content.Context;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DaenerysConfig;

/**
 * The camera SDK's engine entry: one engine per config. Holds the SDK-wide log settings.
 */
public class Daenerys {

    private final Context context;
    private final DaenerysConfig config;

    public Daenerys(Context context, DaenerysConfig config) {
        this.context = context;
        this.config = config;
    }

    public DaenerysConfig getConfig() {
        return config;
    }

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
