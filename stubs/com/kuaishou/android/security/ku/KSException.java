// Stand-in for the security SDK's KSException: a failure of the security engine with its error code.
package com.kuaishou.android.security.ku;

public class KSException extends Exception {
  private final int errorCode;

  public KSException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  public KSException(int errorCode) {
    this("[" + errorCode + "]", errorCode);
  }

  public int getErrorCode() {
    return errorCode;
  }
}
