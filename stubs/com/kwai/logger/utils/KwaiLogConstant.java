// Stand-in for the Kwai logger's KwaiLogConstant: the upload errors and their codes.
package com.kwai.logger.utils;

public final class KwaiLogConstant {

  private KwaiLogConstant() {
  }

  public enum Error {
    NOT_INIT(-1, "logger not initialized"),
    FREQUENCE_EXCEED(-2, "an upload is already running"),
    NO_NETWORK(-3, "no suitable network"),
    ZIP_FOLDER(-4, "could not pack the logs"),
    UPLOAD_FAILED(-5, "upload failed");

    private final int errCode;
    private final String errMsg;

    Error(int errCode, String errMsg) {
      this.errCode = errCode;
      this.errMsg = errMsg;
    }

    public int getErrCode() {
      return errCode;
    }

    public String getErrMsg() {
      return errMsg;
    }
  }
}
