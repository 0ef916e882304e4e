// Stand-in for the security SDK's result codes.
package com.kuaishou.android.security.ku.perf;

public final class ResultCode {
  public static final int SUCCESS = 0;
  public static final int FAILURE = -1;
  public static final int INIT_SUCCESS = 0;
  public static final int TRACK_INIT_BEGIN = 50;
  public static final int TRACK_ASYNC_INIT = 51;
  public static final int TRACK_SYNC_INIT = 52;
  public static final int ASYNC_RESULT_FAIL = 10001;
  public static final int INIT_ERROR = 10002;
  public static final int SYNC_INIT_FAIL = 10003;
  /** The native engine is not on this device. */
  public static final int ENGINE_UNAVAILABLE = 10006;

  private ResultCode() {
  }
}
