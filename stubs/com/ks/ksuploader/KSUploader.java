// Stand-in for the file-upload SDK's global settings: the log level and the log listener.
package com.ks.ksuploader;

public class KSUploader {
    static volatile KSUploaderLogLevel sLogLevel = KSUploaderLogLevel.KSUploaderLogLevel_Info;
    static volatile KSUploaderLogListener sLogListener;

    public static void setLogLevel(KSUploaderLogLevel level) {
        sLogLevel = level;
    }

    public static void setLogListener(KSUploaderLogListener listener) {
        sLogListener = listener;
    }

    static void log(KSUploaderLogLevel level, String content) {
        KSUploaderLogListener listener = sLogListener;
        if (listener != null && level.ordinal() >= sLogLevel.ordinal()) {
            listener.onLog(level, content, System.currentTimeMillis());
        }
    }
}
