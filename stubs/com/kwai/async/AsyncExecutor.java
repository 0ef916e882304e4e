// Stand-in for the Kwai async library's AsyncExecutor: shared background pools.
package com.kwai.async;

import com.velbeno.utility.thread.NamedThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutor {

  private static final int CORE = Math.max(2, Runtime.getRuntime().availableProcessors());

  private static final ThreadPoolExecutor BACKGROUND = new ThreadPoolExecutor(CORE, CORE, 30L,
      TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("async"));

  private static final ThreadPoolExecutor CACHED = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
      60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory("async-cached"));

  static {
    BACKGROUND.allowCoreThreadTimeOut(true);
  }

  private AsyncExecutor() {
  }

  public static void execute(Runnable r) {
    BACKGROUND.execute(r);
  }

  public static void runInBackground(Runnable r) {
    execute(r);
  }

  public static Future<?> submit(Runnable r) {
    return BACKGROUND.submit(r);
  }

  public static <T> Future<T> submit(Callable<T> c) {
    return BACKGROUND.submit(c);
  }

  public static ExecutorService getExecutor() {
    return BACKGROUND;
  }

  public static ExecutorService getExecutorService() {
    return BACKGROUND;
  }

  public static ExecutorService getBackgroundExecutor() {
    return BACKGROUND;
  }

  public static ThreadPoolExecutor getCacheThreadPoolExecutor() {
    return CACHED;
  }

  /** A new single-thread pool of its own, named after its use. */
  public static ExecutorService newExecutor(String name) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }
}
