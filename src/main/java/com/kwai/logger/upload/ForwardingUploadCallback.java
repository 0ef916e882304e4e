/*
 * Abstract base for an upload job. start runs the work, and the report methods pass progress,
 * failure and success on to an optional UploadCallback.
 */
package com.kwai.logger.upload;

/**
 * Desc: forwards upload events to an optional delegate
 */
public abstract class ForwardingUploadCallback {
  private final UploadCallback delegate;

  /**
   * A null delegate is allowed; every report is then dropped silently.
   */
  public ForwardingUploadCallback(UploadCallback delegate) {
    this.delegate = delegate;
  }

  public void reportProgress(long cur, long max) {
    if (delegate != null) {
      delegate.onProgress(cur, max);
    }
  }

  public void reportFailure(int code, String message) {
    if (delegate != null) {
      delegate.onFailure(code, message);
    }
  }

  public void reportSuccess(String url) {
    if (delegate != null) {
      delegate.onSuccess(url);
    }
  }

  public abstract void start();
}
