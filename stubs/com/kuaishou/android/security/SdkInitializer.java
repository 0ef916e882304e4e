// Stand-in for the security SDK's native engine loader: the engine is not on this device, so every start ends in ENGINE_UNAVAILABLE.
package com.kuaishou.android.security;

import android.content.Context;

import com.kuaishou.android.security.kfree.core.init.InitCallback;
import com.kuaishou.android.security.ku.perf.ResultCode;

final class SdkInitializer {
  private static final SdkInitializer INSTANCE = new SdkInitializer();

  private volatile InitCallback callback;

  static SdkInitializer getInstance() {
    return INSTANCE;
  }

  void setInitCallback(InitCallback callback) {
    this.callback = callback;
  }

  /** Reports the outcome to the callback from a background thread, as the engine would. */
  void initAsync(Context context) {
    final InitCallback target = callback;
    new Thread(() -> {
      if (target != null) {
        target.onError(ResultCode.ENGINE_UNAVAILABLE);
      }
    }, "ksecurity-init").start();
  }

  int initSync(Context context) {
    return ResultCode.FAILURE;
  }
}
