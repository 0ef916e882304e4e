// Stand-in for the media SDK's native utilities: durations come from the platform's metadata reader and JPEGs from Bitmap.compress; merging videos needs the native engine, which is not shipped here, so it fails.
package com.velbeno.gifshow.media.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.IntDef;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MediaUtility {
  /** FFmpeg's RGBA pixel format. */
  public static final int PIX_FMT_RGBA = 26;

  /** Every call into the native engine holds this lock. */
  public static final Object sNativeLock = new Object();

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({PIX_FMT_RGBA})
  public @interface FfmpegPixelFormat {
  }

  private MediaUtility() {
  }

  /** Length of the video in milliseconds, or 0 when it can't be read. */
  public static int getVideoDuration(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return value == null ? 0 : Integer.parseInt(value);
    } catch (RuntimeException e) {
      return 0;
    } finally {
      try {
        retriever.release();
      } catch (IOException | RuntimeException ignored) {
        // Releasing a reader that never opened a source may fail; there is nothing to free.
      }
    }
  }

  /** Joins the videos into one file; 0 on success. */
  public static int mergeVideos(String[] sources, String destination) {
    return -1;
  }

  /** Writes the bitmap, scaled to the size, as a JPEG of that quality; recycles it when asked. */
  public static void compressBitmapToJpeg(Bitmap bitmap, int width, int height, int quality, String path,
      boolean recycle) throws IOException {
    Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height
        ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
    try (OutputStream out = new FileOutputStream(path)) {
      scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
    if (scaled != bitmap) {
      scaled.recycle();
    }
    if (recycle) {
      bitmap.recycle();
    }
  }
}
