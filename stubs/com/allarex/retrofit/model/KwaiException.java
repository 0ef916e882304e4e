// Stand-in for the retrofit helper library's KwaiException: a reply whose result is an error.
package com.allarex.retrofit.model;

public class KwaiException extends Exception {

  public final int mCode;
  public final String mErrorMessage;
  public final transient ApiResponse<?> mResponse;

  public KwaiException(ApiResponse<?> response) {
    super(response.getErrorMessage());
    mResponse = response;
    mCode = response.getResult();
    mErrorMessage = response.getErrorMessage();
  }

  public int getErrorCode() {
    return mCode;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  public ApiResponse<?> getResponse() {
    return mResponse;
  }
}
