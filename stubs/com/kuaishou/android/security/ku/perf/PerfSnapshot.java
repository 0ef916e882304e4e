// Stand-in for the security SDK's PerfSnapshot: a short note of how long ago the engine was asked to start.
package com.kuaishou.android.security.ku.perf;

import com.kuaishou.android.security.KSecurity;

public final class PerfSnapshot {
  private PerfSnapshot() {
  }

  public static String snapshot() {
    long init = KSecurity.getInitTime();
    return init == 0 ? "not started" : (System.currentTimeMillis() - init) + "ms since init";
  }
}
