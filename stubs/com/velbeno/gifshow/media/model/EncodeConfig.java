// Stand-in for the media SDK's EncodeConfig: the encoder settings a recording or an export is made with.
package com.velbeno.gifshow.media.model;

public class EncodeConfig {
  private int width = 720;
  private int height = 1280;
  private int delay = 33;
  private int videoQmin;
  private int videoBitrate = 2000000;
  private String x264Params = "";
  private int gopSize = 250;
  private int meRange = 16;
  private boolean use265Encode;

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /** Milliseconds between frames. */
  public int getDelay() {
    return delay;
  }

  public void setVideoQmin(int videoQmin) {
    this.videoQmin = videoQmin;
  }

  public void setVideoBitrate(int videoBitrate) {
    this.videoBitrate = videoBitrate;
  }

  public String getX264Params() {
    return x264Params;
  }

  public void setX264Params(String x264Params) {
    this.x264Params = x264Params;
  }

  public void setGopSize(int gopSize) {
    this.gopSize = gopSize;
  }

  public void setMeRange(int meRange) {
    this.meRange = meRange;
  }

  public boolean isUse265Encode() {
    return use265Encode;
  }

  public void setUse265Encode(boolean use265Encode) {
    this.use265Encode = use265Encode;
  }

  /** Settings an imported clip is encoded with: its size and the x264 parameters and preset. */
  public static class ImportEncodeConfig {
    private int width;
    private int height;
    private String x264Params = "crf=23";
    private String x264Preset = "veryfast";
    private String hardwareX264Params = "crf=26";
    private String hardwareX264Preset = "ultrafast";

    public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getImportEncodeWidth() {
      return width;
    }

    public int getImportEncodeHeight() {
      return height;
    }

    /** The parameters for a device that encodes in hardware when the flag is set, else the software ones. */
    public String getX264Params(boolean hardware) {
      return hardware ? hardwareX264Params : x264Params;
    }

    public String getX264Preset(boolean hardware) {
      return hardware ? hardwareX264Preset : x264Preset;
    }
  }
}
