/*
 * Posts every worker event to a Handler on the main looper, so the task's DownloadCallback runs on
 * the Android main thread in the order the events were posted. The worker does not wait: by the
 * time a callback runs, the worker may already be on another task.
 */
package com.kuaishou.download2;

import android.os.Handler;
import android.os.Looper;

public class MainThreadDelivery implements DownloadListener {

  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onProgress(final DownloadTask task, final int totalSize, final int downloadSize) {
    // The Runnable captures the final parameters, so each posted report keeps the numbers that
    // were current when it was posted.
    handler.post(new Runnable() {
      @Override
      public void run() {
        task.deliverProgress(totalSize, downloadSize);
      }
    });
  }

  @Override
  public void onUnzipProgress(final DownloadTask downloadTask,
                              final int totalSize,
                              final int unzipProgress) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        downloadTask.deliverUnzipProgress(totalSize, unzipProgress);
      }
    });
  }

  @Override
  public void onSuccess(final DownloadTask task, final String downloadPath) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        task.deliverSuccess(downloadPath);
      }
    });
  }

  @Override
  public void onFail(final DownloadTask task, final DownloadError downloadError) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        task.deliverFail(downloadError);
      }
    });
  }

  @Override
  public void onCancel(final DownloadTask task) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        task.deliverCancel();
      }
    });
  }
}
