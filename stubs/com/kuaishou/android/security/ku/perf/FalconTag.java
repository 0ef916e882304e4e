// Stand-in for the security SDK's FalconTag: the kinds of engine call that are timed.
package com.kuaishou.android.security.ku.perf;

public final class FalconTag {
  public enum FUNCTYPE { ADEC, AENC, UENC, UDEC, ENV, GETSVALUE, ASMDEC, ASMENC }

  private FalconTag() {
  }
}
