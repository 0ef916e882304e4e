// Stand-in for the payment gateway's PayAuthParamResponse: the signed params an account authorization starts with.
package com.velbeno.gateway.pay.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayAuthParamResponse implements Serializable {

  @SerializedName("auth_params_str")
  public String mAuthParamsStr;

  public String getAuthParamsStr() {
    return mAuthParamsStr;
  }
}
