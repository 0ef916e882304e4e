// Stand-in for the retrofit library's RetrofitSchedulers: the schedulers of com.allarex.retrofit.utils.RetrofitSchedulers.
package com.velbeno.retrofit.utils;

import io.reactivex.Scheduler;

public final class RetrofitSchedulers {

  public static final Scheduler REQUEST = com.allarex.retrofit.utils.RetrofitSchedulers.REQUEST_SCHEDULER;
  public static final Scheduler RESPONSE = com.allarex.retrofit.utils.RetrofitSchedulers.RESULT_SCHEDULER;

  private RetrofitSchedulers() {
  }
}
