/*
 * Holds the two shared RxJava schedulers: the Android main thread, for delivering results, and the
 * io scheduler, for background work.
 */
package com.velbeno.gateway.pay.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the gateway's flows switch between: the main thread and background work.
 */
public final class SchedulerProvider {

  public static final Scheduler MAIN = AndroidSchedulers.mainThread();
  public static final Scheduler ASYNC = Schedulers.io();

  private SchedulerProvider() {
  }
}
