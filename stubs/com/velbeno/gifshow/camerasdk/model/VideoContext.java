// Stand-in for the camera SDK's VideoContext: the record of how a video was made, kept as JSON.
package com.velbeno.gifshow.camerasdk.model;

import org.json.JSONObject;

public class VideoContext {
  private final JSONObject json;

  public VideoContext() {
    this(new JSONObject());
  }

  private VideoContext(JSONObject json) {
    this.json = json;
  }

  public static VideoContext fromJson(JSONObject json) {
    return new VideoContext(json);
  }

  /** The JSON text that fromJson reads back. */
  @Override
  public String toString() {
    return json.toString();
  }
}
