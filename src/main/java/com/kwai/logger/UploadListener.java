/*
 * Defines the callbacks for one upload: progress in bytes, failure with a code and message, or
 * success.
 */
package com.kwai.logger;

public interface UploadListener {
    void onProgress(long uploadedBytes, long totalBytes);
    void onFailure(int errorCode, String errorMessage);
    void onSuccess();
}
