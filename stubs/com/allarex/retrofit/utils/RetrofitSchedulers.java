// Stand-in for the retrofit helper library's RetrofitSchedulers: the RxJava schedulers requests and results run on.
package com.allarex.retrofit.utils;

import com.velbeno.utility.thread.NamedThreadFactory;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RetrofitSchedulers {

  /** A scheduler over a pool of its own that also takes plain Runnables. */
  public static final class PoolScheduler extends Scheduler implements Executor {
    private final ExecutorService pool;
    private final Scheduler delegate;

    PoolScheduler(String name, int threads) {
      ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
      executor.allowCoreThreadTimeOut(true);
      pool = executor;
      delegate = Schedulers.from(executor);
    }

    @Override
    public Worker createWorker() {
      return delegate.createWorker();
    }

    @Override
    public void execute(Runnable command) {
      pool.execute(command);
    }
  }

  public static final Scheduler MAIN = AndroidSchedulers.mainThread();
  public static final Scheduler MAIN_THREAD = MAIN;
  public static final Scheduler mainScheduler = MAIN;

  /** Network requests. */
  public static final PoolScheduler DEFAULT = new PoolScheduler("retrofit-request", 4);
  public static final Scheduler REQUEST_SCHEDULER = DEFAULT;

  /** Where the API configs deliver results: their callers update views in subscribe. */
  public static final Scheduler scheduler = MAIN;
  public static final Scheduler RESULT_SCHEDULER = MAIN;

  /** Work on results and other background work. */
  public static final PoolScheduler BACKGROUND = new PoolScheduler("retrofit-background", 2);
  public static final Scheduler ASYNC = BACKGROUND;
  public static final Scheduler UNSUBSCRIBE = BACKGROUND;

  public static final Scheduler IO = Schedulers.io();
  public static final Scheduler ioScheduler = IO;

  private RetrofitSchedulers() {
  }
}
