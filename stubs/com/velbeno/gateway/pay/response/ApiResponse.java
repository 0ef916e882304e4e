// Stand-in for the payment gateway's ApiResponse: the ApiResponse of the retrofit helper library.
package com.velbeno.gateway.pay.response;

public class ApiResponse<T> extends com.allarex.retrofit.model.ApiResponse<T> {

  public ApiResponse(T data, int result, String errorMessage) {
    super(data, result, errorMessage);
  }
}
