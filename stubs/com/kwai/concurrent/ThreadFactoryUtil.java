// Stand-in for the concurrency library's ThreadFactoryUtil: fixed pools whose threads carry a name.
package com.kwai.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactoryUtil {
  private ThreadFactoryUtil() {
  }

  public static ExecutorService newExecutor(String name, int threads) {
    AtomicInteger count = new AtomicInteger();
    return Executors.newFixedThreadPool(threads,
        r -> new Thread(r, name + "-" + count.incrementAndGet()));
  }
}
