// Stand-in for the media SDK's native decoder: reads a video's size, length and frames through the platform's metadata reader.
package com.velbeno.gifshow.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import com.velbeno.gifshow.media.buffer.JpegBuffer;
import com.velbeno.gifshow.media.buffer.VideoBuffer;
import com.velbeno.gifshow.media.builder.OnBuildListener;
import com.velbeno.gifshow.media.util.MediaUtility;

import java.io.File;
import java.io.IOException;

public class MediaDecoder implements java.io.Closeable {
  private static final int DEFAULT_DELAY_MS = 33;

  private final File file;
  private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
  private final int width;
  private final int height;
  private final int duration;
  private final int delay;
  private int positionMs;

  /**
   * Opens the video; maxSide, when above 0, bounds the longer side of the frames it gives, and
   * delay is the time in milliseconds between them (33 when 0).
   */
  public MediaDecoder(File file, int maxSide, int delay) throws IOException {
    this.file = file;
    try {
      retriever.setDataSource(file.getAbsolutePath());
    } catch (RuntimeException e) {
      throw new IOException("cannot open " + file, e);
    }
    int w = intMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    int h = intMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    int rotation = intMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    if (rotation == 90 || rotation == 270) {
      int t = w;
      w = h;
      h = t;
    }
    if (maxSide > 0 && Math.max(w, h) > maxSide) {
      float scale = (float) maxSide / Math.max(w, h);
      w = Math.round(w * scale);
      h = Math.round(h * scale);
    }
    this.width = w;
    this.height = h;
    this.duration = intMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    this.delay = delay > 0 ? delay : DEFAULT_DELAY_MS;
  }

  private int intMetadata(int key) {
    String value = retriever.extractMetadata(key);
    try {
      return value == null ? 0 : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public int getVideoDuration() {
    return duration;
  }

  public int getDelay() {
    return delay;
  }

  @MediaUtility.FfmpegPixelFormat
  public int getPixelFormat() {
    return MediaUtility.PIX_FMT_RGBA;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getId() {
    return file.getAbsolutePath().hashCode();
  }

  public void seekByTime(long timeMs) {
    positionMs = (int) Math.max(0, timeMs);
  }

  /** Draws the frame at the current time into the bitmap and moves on by one delay; false past the end. */
  public boolean nextBitmap(Bitmap bitmap) {
    if (positionMs > duration) {
      return false;
    }
    Bitmap frame = retriever.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
    positionMs += delay;
    if (frame == null) {
      return false;
    }
    new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
    frame.recycle();
    return true;
  }

  /** Decodes every frame into a buffer; the listener hears progress and may stop it by returning true. */
  public VideoBuffer toBuffer(OnBuildListener listener) throws IOException {
    JpegBuffer buffer = new JpegBuffer(width, height);
    int count = Math.max(1, (int) Math.ceil((double) duration / delay));
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    try {
      seekByTime(0);
      for (int i = 0; i < count && nextBitmap(bitmap); i++) {
        buffer.addBitmap(bitmap, 0, false);
        if (listener != null && listener.onProgressChanged(i + 1, count)) {
          break;
        }
      }
    } finally {
      bitmap.recycle();
      close();
    }
    return buffer;
  }

  public void close() {
    try {
      retriever.release();
    } catch (IOException | RuntimeException ignored) {
      // Already released.
    }
  }

  /** The first frame, its longer side bounded by maxSide; null when the video can't be read. */
  public static Bitmap getThumbBitmap(File file, int maxSide) {
    try {
      MediaDecoder decoder = new MediaDecoder(file, maxSide, 0);
      try {
        if (decoder.width <= 0 || decoder.height <= 0) {
          return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decoder.width, decoder.height, Bitmap.Config.ARGB_8888);
        return decoder.nextBitmap(bitmap) ? bitmap : null;
      } finally {
        decoder.close();
      }
    } catch (IOException e) {
      return null;
    }
  }
}
