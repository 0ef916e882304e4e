/*
 * Runs a fixed pool of DownloadWorker threads that all take from one priority queue and share one
 * HttpClient, stage setup and listener. enqueue stamps each task with this dispatcher and an
 * increasing sequence number before queuing it. It also records the task's url in a side list so
 * isQueued can answer. A worker's call to DownloadTask.finish later removes that url again through
 * removeUrl.
 */
package com.kuaishou.download2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadDispatcher {
  private final AtomicInteger sequence = new AtomicInteger();
  private final PriorityBlockingQueue<DownloadTask> queue = new PriorityBlockingQueue<>();
  /**
   * Urls of tasks enqueued and not yet finished, guarded by the queue's monitor. A url enqueued
   * twice appears twice and stays queued until both tasks finish, since removeUrl drops one entry
   * per call.
   */
  private List<String> urls = new ArrayList<>();
  private final DownloadWorker[] workers;

  public DownloadDispatcher(DownloadContext context,
                            DownloadListener listener,
                            int count,
                            boolean unzip) {
    this.workers = new DownloadWorker[count];
    HttpClient client = new HttpClient();
    stop();
    for (int i = 0; i < workers.length; i++) {
      DownloadWorker worker = new DownloadWorker(queue, context, client, listener, unzip);
      workers[i] = worker;
      worker.start();
    }
  }

  /**
   * 退出下载线程池
   */
  public void stop() {
    for (DownloadWorker worker : workers) {
      if (worker != null) {
        worker.stopWorker();
      }
    }
  }

  /**
   * 添加下载任务
   *
   * @param task 下载任务
   */
  public void enqueue(DownloadTask task) {
    task.setDispatcher(this);
    task.setSequence(nextSequence());
    synchronized (this.queue) {
      this.queue.put(task);
      this.urls.add(task.getUrl());
    }
  }

  /**
   * 是否已经在队列中了
   *
   * @param url 检查的url
   * @return true正在队列中，false不在队列中
   */
  public boolean isQueued(String url) {
    if (!TextUtils.isEmpty(url)) {
      synchronized (this.queue) {
        for (String currentUrl : urls) {
          if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private int nextSequence() {
    return sequence.incrementAndGet();
  }

  void removeUrl(DownloadTask downloadTask) {
    synchronized (this.queue) {
      this.urls.remove(downloadTask.getUrl());
    }
  }

}
