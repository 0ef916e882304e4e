// Stand-in for the security SDK's PerfTracker: times engine calls and logs how long each took.
package com.kuaishou.android.security.ku.perf;

import android.util.Log;

public final class PerfTracker {
  private PerfTracker() {
  }

  public static PerfTimer begin() {
    return new PerfTimer(System.nanoTime());
  }

  public static void end(FalconTag.FUNCTYPE type, PerfTimer timer) {
    Log.d("KSecurityPerf", type + " took " + (System.nanoTime() - timer.startNanos) / 1000 + "us");
  }
}
