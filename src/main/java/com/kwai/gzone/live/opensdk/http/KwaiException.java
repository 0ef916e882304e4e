/*
 * Raised when the server returns a result code other than 1. The code and message are copied from
 * the ApiResult, and getMessage returns that server message.
 */
package com.kwai.gzone.live.opensdk.http;

import com.kwai.gzone.live.opensdk.http.response.ApiResult;

public class KwaiException extends Exception {

  public final int mErrorCode;
  public final String mErrorMessage;
  public final transient ApiResult mResponse;

  public KwaiException(ApiResult response) {
    mResponse = response;
    mErrorCode = response.getResult();
    mErrorMessage = response.getMessage();
  }

  @Override
  public String getMessage() {
    return mErrorMessage;
  }

  public int getErrorCode() {
    return mErrorCode;
  }
}
