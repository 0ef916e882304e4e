// Stand-in for the push SDK's PushRegisterResponse: the server's answer to a token registration.
package com.velbeno.gifshow.push.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushRegisterResponse implements Serializable {

  /** How long, in milliseconds, before the token is registered again. */
  @SerializedName("pushRegisterInterval")
  public long mPushRegisterInterval;
}
