// Stand-in for the Kwai async library's AsyncThreadPoolExecutor: a plain ThreadPoolExecutor.
package com.kwai.async;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class AsyncThreadPoolExecutor extends ExtendedThreadPoolExecutor {

  public AsyncThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
      TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }
}
