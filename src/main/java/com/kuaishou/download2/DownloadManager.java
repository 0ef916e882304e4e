/*
 * Static entry point holding two dispatchers over the same root directory. One has four workers
 * whose callbacks are posted to the main thread; the other has one worker whose callbacks run on
 * that worker thread.
 */
package com.kuaishou.download2;

public class DownloadManager {

  private static DownloadDispatcher dispatcher;
  private static DownloadDispatcher callbackDispatcher;

  /**
   * 初始化下载管理器
   *
   * @param rootPath 根目录
   */
  public static DownloadDispatcher initialize(final String rootPath) {
    DownloadDirectory directory = new DownloadDirectory(rootPath);
    dispatcher = new DownloadDispatcher(directory, new MainThreadDelivery(), 4, true);
    callbackDispatcher = new DownloadDispatcher(directory, new DirectDelivery(), 1, true);
    return dispatcher;
  }

  /**
   * 添加下载任务
   *
   * @param downloadTask 下载任务
   */
  public static void enqueue(final DownloadTask downloadTask) {
    // If initialize has not run yet, the task is silently dropped and no callback is made.
    if (dispatcher != null) {
      dispatcher.enqueue(downloadTask);
    }
  }

  /**
   * 添加下载回调任务
   *
   * @param downloadTask 下载任务
   */
  public static void enqueueCallback(final DownloadTask downloadTask) {
    if (callbackDispatcher != null) {
      callbackDispatcher.enqueue(downloadTask);
    }
  }

  /**
   * 是否已经在队列中了
   *
   * @param url 检查的url
   * @return true正在队列中，false不在队列中
   */
  public static boolean isQueued(String url) {
    // Only the main dispatcher is searched; tasks added through enqueueCallback are not seen here.
    return dispatcher != null && dispatcher.isQueued(url);
  }
}
