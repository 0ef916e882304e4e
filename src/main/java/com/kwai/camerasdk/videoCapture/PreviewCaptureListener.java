package com.kwai.camerasdk.videoCapture;

import android.graphics.Bitmap;

/**
 * Camera preview capture listener
 */
public interface PreviewCaptureListener {
  /**
   * called when preview captured.
   *
   * @param bitmap bitmap of captured preview
   */
  void onPreviewCaptured(Bitmap bitmap);
}
