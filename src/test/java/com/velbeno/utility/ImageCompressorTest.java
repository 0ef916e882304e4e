/*
 * Writes a 16-byte small.jpg to the cache dir and compresses it with 1280x1280 bounds and a
 * 2097152-byte (2 × 1024 × 1024) limit. It then pumps the main looper until onFinish reports a
 * path, expecting the file's own path and onSuccess on the main thread.
 */
package com.velbeno.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCompressorTest {

  @Test
  public void onSuccessRunsOnTheMainThreadLikeTheOtherCallbacks() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File dir = RuntimeEnvironment.getApplication().getCacheDir();
    // Already within the sizes and the byte limit, so its own path comes back.
    File image = new File(dir, "small.jpg");
    try (FileOutputStream out = new FileOutputStream(image)) {
      out.write(new byte[16]);
    }
    final Thread[] successThread = new Thread[1];
    final String[] finished = new String[1];
    ImageCompressor.getInstance().compressImage(activity, dir, image.getPath(), 1280, 1280, 2097152,
        new ImageCompressor.CompressCallback() {
          @Override
          public void onStart() {
          }

          @Override
          public void onSuccess(String filePath) {
            successThread[0] = Thread.currentThread();
          }

          @Override
          public void onError(Throwable error) {
          }

          @Override
          public void onFinish(String filePath) {
            finished[0] = filePath;
          }
        });
    // A 5-second real-time deadline: each pass runs tasks posted to the main looper, where
    // callbacks are expected, then sleeps 10 ms so worker threads progress.
    long end = System.currentTimeMillis() + 5000;
    while (finished[0] == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(image.getPath(), finished[0]);
    assertSame(Looper.getMainLooper().getThread(), successThread[0]);
  }
}
