/*
 * Provides a base listener that only logs each upload event at info level under one tag.
 * LogManager.uploadTask subclasses it and calls super before resuming the scheduler.
 */
package com.kwai.logger;

public class LoggingUploadListener implements UploadListener {
    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
        LogManager.logInfo("KwaiUploadLogListener", String.format("push upload log: %d/%d", totalBytes, uploadedBytes));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        LogManager.logInfo("KwaiUploadLogListener", String.format("push upload log failed: %d: %s", errorCode, errorMessage));
    }

    @Override
    public void onSuccess() {
        LogManager.logInfo("KwaiUploadLogListener", "push upload log success!");
    }
}
