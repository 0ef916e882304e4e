/*
 * Worker-side events for one task. Workers call these from their own thread, and the
 * implementations decide on which thread the task's DownloadCallback then runs.
 */
package com.kuaishou.download2;

public interface DownloadListener {

  /**
   * 下载进度回调
   */
  void onProgress(DownloadTask task, int totalSize, int currentSize);

  /**
   * 解压进度回调
   */
  void onUnzipProgress(DownloadTask task, int totalSize, int unzipProgress);

  /**
   * 下载完成回调
   */
  void onSuccess(DownloadTask task, String downloadPath);

  /**
   * 下载失败回调
   */
  void onFail(DownloadTask task, DownloadError error);

  /**
   * 下载取消回调
   */
  void onCancel(DownloadTask task);
}
