// Stand-in for the security SDK's KSecurityPerfReport: hands an init outcome to the app's report hook.
package com.kuaishou.android.security.ku.perf;

import com.kuaishou.android.security.adapter.common.KSecurityContext;

public final class KSecurityPerfReport {
  public enum TAG { KSG_INITSUCCESS, KSG_INITFAILURE }

  private KSecurityPerfReport() {
  }

  public static void report(TAG tag, KSecurityContext context, String message, int code) {
    if (context != null && context.getLogCallback() != null) {
      context.getLogCallback().report(tag.name(), message + " [" + code + "]");
    }
  }
}
