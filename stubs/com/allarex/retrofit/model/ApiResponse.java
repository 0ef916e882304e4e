// Stand-in for the retrofit helper library's ApiResponse: a server reply's result code, message and data.
package com.allarex.retrofit.model;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable {

  private final T data;
  private final int result;
  private final String errorMessage;

  public ApiResponse(T data, int result, String errorMessage) {
    this.data = data;
    this.result = result;
    this.errorMessage = errorMessage;
  }

  public T getData() {
    return data;
  }

  public T body() {
    return data;
  }

  /** 0 for success; anything else is the server's error code. */
  public int getResult() {
    return result;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isSuccess() {
    return result == 0;
  }
}
