// Stand-in for the Kwai logger's TaskExecutor: one background thread for uploads.
package com.kwai.logger.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {

  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
      new com.velbeno.utility.thread.NamedThreadFactory("obiwan-upload"));

  private TaskExecutor() {
  }

  public static Future<?> execute(Runnable task) {
    return EXECUTOR.submit(task);
  }
}
