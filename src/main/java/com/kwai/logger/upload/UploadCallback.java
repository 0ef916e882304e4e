/*
 * Receives an upload's progress as current and maximum values, a failure code with its message, or
 * the resulting URL on success.
 */
package com.kwai.logger.upload;

public interface UploadCallback {
  void onProgress(long progress, long max);

  void onFailure(int code, String message);

  void onSuccess(String url);
}
