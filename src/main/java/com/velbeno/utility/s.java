package com.velbeno.utility;

import android.app.Activity;

import java.io.File;

/**
 * The image compressor of {@link ImageCompressor}, under the short names some callers use.
 */
public class s {

  private static final s INSTANCE = new s();

  /** Told, in order, of the start, the compressed file, the end, or the failure. */
  public interface c_2 {
    void a();

    void a(String path);

    void b(String path);

    void a(Throwable error);
  }

  public static s a() {
    return INSTANCE;
  }

  public void a(Activity activity, File outputDir, String imagePath, int width, int height,
      int compressSize, final c_2 callback) {
    ImageCompressor.getInstance().compressImage(activity, outputDir, imagePath, width, height,
        compressSize, new ImageCompressor.CompressCallback() {
          @Override
          public void onStart() {
            callback.a();
          }

          @Override
          public void onSuccess(String filePath) {
            callback.a(filePath);
          }

          @Override
          public void onError(Throwable error) {
            callback.a(error);
          }

          @Override
          public void onFinish(String filePath) {
            callback.b(filePath);
          }
        });
  }
}
