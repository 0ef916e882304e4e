/*
 * Background thread that repeatedly blocks on the shared queue, takes the highest-ranked task and
 * runs it through its stages. FileSaveStage always runs, and UnzipStage runs after it when the
 * worker is built with unzip. Each task ends with a call to onCancel, onSuccess or onFail,
 * preceded by task.finish so the dispatcher forgets the url.
 */
package com.kuaishou.download2;

import android.os.Process;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class DownloadWorker extends Thread {

  private final BlockingQueue<DownloadTask> queue;
  private boolean quit;
  private final DownloadListener listener;
  private final DownloadContext context;
  private final HttpClient client;
  private final List<DownloadStage> stages;

  public DownloadWorker(final BlockingQueue<DownloadTask> queue,
                        final DownloadContext context,
                        final HttpClient client,
                        final DownloadListener listener,
                        boolean unzip) {
    this.queue = queue;
    this.listener = listener;
    this.context = context;
    this.client = client;
    stages = new ArrayList<>();
    stages.add(new FileSaveStage());
    if (unzip) {
      stages.add(new UnzipStage());
    }
  }

  public void stopWorker() {
    // Set before interrupting, so the loop in run can tell a shutdown from a stray interrupt.
    quit = true;
    interrupt();
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

    while (true) {
      try {
        takeNext();
      } catch (InterruptedException e) {
        if (quit) {
          // Restores the interrupt status that the exception cleared, before the thread exits.
          Thread.currentThread().interrupt();
          return;
        }
        continue;
      }
    }
  }

  private void takeNext() throws InterruptedException {
    DownloadTask downloadTask = queue.take();
    if (downloadTask != null) {
      process(downloadTask);
    }
  }

  private void process(DownloadTask task) {
    if (task.isCancelled()) {//取消下载直接return
      DownloadLogger.log("download task finish by handle cancel " +
          ", download url: " + task.getUrl());
      task.finish("cancel");
      listener.onCancel(task);
      return;
    }
    DownloadResponse response = null;
    try {
      response = client.request(task);
      // Only status 200 counts as success; any other code fails without running a stage.
      if (response.getStatusCode() == 200) {
        // Order matters: FileSaveStage writes the body to task.getPath, and UnzipStage then reads
        // that file.
        for (DownloadStage stage : stages) {
          stage.execute(context, task, response, listener);
        }
        task.finish("success");
        // Reports the unzip directory, not the downloaded file path.
        listener.onSuccess(task, task.getUnzipPath());
      } else {
        task.finish("error status code");
        listener.onFail(task, new DownloadError("error status code"));
      }
    } catch (IOException e) {
      task.finish("error exception");
      listener.onFail(task, new DownloadError(e));
      e.printStackTrace();
    } catch (RuntimeException e) {
      task.finish("error exception");
      // Unlike the IOException branch, the cause is not wrapped, so for example an
      // IllegalStateException from UnzipStage arrives only as "error exception".
      listener.onFail(task, new DownloadError("error exception"));
      e.printStackTrace();
    } finally {
      try {
        if (response != null) {
          response.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
