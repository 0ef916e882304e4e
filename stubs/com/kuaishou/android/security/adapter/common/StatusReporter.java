// Stand-in for the security SDK's StatusReporter: keeps how the last engine start ended.
package com.kuaishou.android.security.adapter.common;

public final class StatusReporter {
  private static final StatusReporter INSTANCE = new StatusReporter();

  private volatile boolean succeeded;
  private volatile int lastErrorCode;

  public static StatusReporter getInstance() {
    return INSTANCE;
  }

  public void reportSuccess() {
    succeeded = true;
    lastErrorCode = 0;
  }

  public void reportFailure(int code) {
    succeeded = false;
    lastErrorCode = code;
  }

  public boolean isSucceeded() {
    return succeeded;
  }

  public int getLastErrorCode() {
    return lastErrorCode;
  }
}
