// Stand-in for the media SDK's entry point: the settings its encoders and buffers read (cache directory, encoder settings) and its event log.
package com.velbeno.gifshow.media;

import android.util.Log;

import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.utility.AppConfig;

import java.io.File;
import java.util.Arrays;

public final class VideoProcessorSDK {

  /** What the SDK's parts ask of the app. */
  public static class ProcessorContext {
    private final EncodeConfig encodeConfig = new EncodeConfig();
    private final EncodeConfig photoMovieEncodeConfig = new EncodeConfig();

    /** A directory under the app's cache for the SDK's working files. */
    public File getCacheStorageDirectory() {
      File dir = new File(AppConfig.appContext.getCacheDir(), "videoprocessor");
      dir.mkdirs();
      return dir;
    }

    /** Logs an SDK event: its url and key-value pairs. */
    public void onEvent(String url, Object... keyValues) {
      Log.i("VideoProcessorSDK", url + " " + Arrays.toString(keyValues));
    }

    public EncodeConfig getEncodeConfig() {
      return encodeConfig;
    }

    public EncodeConfig getPhotoMovieEncodeConfig() {
      return photoMovieEncodeConfig;
    }
  }

  private static final ProcessorContext CONTEXT = new ProcessorContext();

  private VideoProcessorSDK() {
  }

  public static ProcessorContext getContext() {
    return CONTEXT;
  }
}
