// Stand-in for the editor SDK's logger hook (not in the first commit): receives the SDK's messages by level.
package com.kwai.video.editorsdk2.logger;

public interface EditorSdkDebugLogger {
    void v(String tag, String message, Throwable throwable);

    void i(String tag, String message, Throwable throwable);

    void d(String tag, String message, Throwable throwable);

    void w(String tag, String message, Throwable throwable);

    void e(String tag, String message, Throwable throwable);
}
