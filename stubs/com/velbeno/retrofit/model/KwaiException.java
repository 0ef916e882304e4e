// Stand-in for the retrofit library's KwaiException: the KwaiException of com.allarex.retrofit.model.
package com.velbeno.retrofit.model;

public class KwaiException extends com.allarex.retrofit.model.KwaiException {

  public KwaiException(com.allarex.retrofit.model.ApiResponse<?> response) {
    super(response);
  }
}
