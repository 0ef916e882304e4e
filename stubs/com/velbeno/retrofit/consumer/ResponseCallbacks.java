// Stand-in for the retrofit library's ResponseCallbacks: the counting callbacks of com.allarex.retrofit.rx.RxCounters.
package com.velbeno.retrofit.consumer;

import com.allarex.retrofit.rx.RxCounters;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class ResponseCallbacks {

  public static final Action ON_COMPLETE = RxCounters.completeAction;
  public static final Consumer<Throwable> ON_ERROR = RxCounters.errorHandler;

  private ResponseCallbacks() {
  }
}
