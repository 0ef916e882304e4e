// Stand-in for the security SDK's ExceptionFormatter: one line naming a throwable, its message and where it was thrown.
package com.kuaishou.android.security.ku.util;

public final class ExceptionFormatter {
  private ExceptionFormatter() {
  }

  public static String format(Throwable throwable) {
    StackTraceElement[] trace = throwable.getStackTrace();
    return throwable.getClass().getName() + ": " + throwable.getMessage()
        + (trace.length > 0 ? " at " + trace[0] : "");
  }
}
