package com.kwai.video.stannis;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kwai.video.stannis";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String DEPENDENT_FFMPEG_ABI_VERSION = "17c7fad1041cc268efdcb42be57fd8e31a0bd11f";
  public static final String DISTRIBUTED_AUDIOPROCESSOR_BINARY_TAG = "v2.4.0.2";
  public static final String FLAVOR = "";
}
