/*
 * Forwards each worker event straight to the matching deliver method of the task, on the calling
 * worker thread. The task's DownloadCallback therefore runs synchronously, and a slow callback
 * delays that worker's next download.
 */
package com.kuaishou.download2;

public class DirectDelivery implements DownloadListener {
  @Override
  public void onProgress(final DownloadTask task, final int totalSize, final int downloadSize) {
    task.deliverProgress(totalSize, downloadSize);
  }

  @Override
  public void onUnzipProgress(final DownloadTask downloadTask,
                              final int totalSize,
                              final int unzipProgress) {
    downloadTask.deliverUnzipProgress(totalSize, unzipProgress);
  }

  @Override
  public void onSuccess(final DownloadTask task, final String downloadPath) {
    task.deliverSuccess(downloadPath);
  }

  @Override
  public void onFail(final DownloadTask task, final DownloadError downloadError) {
    task.deliverFail(downloadError);
  }

  @Override
  public void onCancel(final DownloadTask task) {
    task.deliverCancel();
  }
}
