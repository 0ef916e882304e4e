// Stand-in for the file-upload SDK's log callback.
package com.ks.ksuploader;

public interface KSUploaderLogListener {
    void onLog(KSUploaderLogLevel level, String content, long osTime);
}
