// Stand-in for the retrofit helper library's RxSchedulers: the schedulers of RetrofitSchedulers.
package com.allarex.retrofit.utils;

import io.reactivex.Scheduler;

public final class RxSchedulers {

  public static final Scheduler MAIN = RetrofitSchedulers.MAIN;
  public static final Scheduler DEFAULT = RetrofitSchedulers.DEFAULT;
  public static final Scheduler ASYNC = RetrofitSchedulers.ASYNC;

  private RxSchedulers() {
  }
}
