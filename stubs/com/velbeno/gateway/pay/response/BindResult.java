// Stand-in for the payment gateway's BindResult: whether binding a pay account worked, with a message.
package com.velbeno.gateway.pay.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindResult implements Serializable {

  @SerializedName("success")
  public boolean mSuccess;

  @SerializedName("message")
  public String mMessage;

  public static BindResult fail(String message) {
    BindResult result = new BindResult();
    result.mMessage = message;
    return result;
  }
}
