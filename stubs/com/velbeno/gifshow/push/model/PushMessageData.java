// Stand-in for the push SDK's PushMessageData: one push message's id, texts, target uri and sound.
package com.velbeno.gifshow.push.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushMessageData implements Serializable {

  @SerializedName("id")
  public String mPushId;

  @SerializedName("title")
  public String mTitle;

  @SerializedName("body")
  public String mBody;

  @SerializedName("uri")
  public String mUri;

  @SerializedName("sound")
  public String mSound;

  @SerializedName("pushInfo")
  public String mPushInfo;
}
