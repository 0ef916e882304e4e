// Stand-in for the Kwai async library's KwaiSchedulers: RxJava schedulers for main and network work.
package com.kwai.async;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class KwaiSchedulers {

  public static final Scheduler MAIN = AndroidSchedulers.mainThread();

  public static final Scheduler NETWORKING = Schedulers.io();

  private KwaiSchedulers() {
  }
}
