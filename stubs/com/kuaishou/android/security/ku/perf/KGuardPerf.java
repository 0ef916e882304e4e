// Stand-in for the security SDK's KGuardPerf: logs an engine failure with its code.
package com.kuaishou.android.security.ku.perf;

import android.util.Log;

public final class KGuardPerf {
  public enum RType { ALL, CBACK_R_E }

  private KGuardPerf() {
  }

  public static void report(RType type, String message, int code) {
    Log.w("KGuardPerf", type + " [" + code + "] " + message);
  }
}
