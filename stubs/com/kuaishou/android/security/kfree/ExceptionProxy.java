// Stand-in for the security SDK's ExceptionProxy: the engine's switch for its checks (all allowed) and its trace points (logged).
package com.kuaishou.android.security.kfree;

import android.util.Log;

public final class ExceptionProxy {
  private ExceptionProxy() {
  }

  /** 1 when the check of that id may run. */
  public static int canRun(int checkId) {
    return 1;
  }

  public static void tMethod(int checkId, int step) {
    Log.v("KSecurityTrace", checkId + ":" + step);
  }
}
