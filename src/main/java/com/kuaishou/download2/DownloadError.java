/*
 * Checked exception carried to fail callbacks, built from a message or a wrapped cause.
 */
package com.kuaishou.download2;

public class DownloadError extends Exception {

  public DownloadError() { }

  public DownloadError(String message) {
    super(message);
  }

  public DownloadError(Throwable cause) {
    super(cause);
  }
}
