// Stand-in for the retrofit library's RxSchedulers: the schedulers of com.allarex.retrofit.utils.RetrofitSchedulers.
package com.velbeno.retrofit.utils;

import io.reactivex.Scheduler;

public final class RxSchedulers {

  public static final Scheduler MAIN = com.allarex.retrofit.utils.RetrofitSchedulers.MAIN;
  public static final Scheduler main = MAIN;
  public static final Scheduler BACKGROUND = com.allarex.retrofit.utils.RetrofitSchedulers.BACKGROUND;
  public static final Scheduler background = BACKGROUND;

  private RxSchedulers() {
  }
}
