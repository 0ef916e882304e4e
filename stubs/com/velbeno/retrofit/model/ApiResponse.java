// Stand-in for the retrofit library's ApiResponse: the ApiResponse of com.allarex.retrofit.model.
package com.velbeno.retrofit.model;

public class ApiResponse<T> extends com.allarex.retrofit.model.ApiResponse<T> {

  public ApiResponse(T data, int result, String errorMessage) {
    super(data, result, errorMessage);
  }
}
