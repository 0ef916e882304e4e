/*
 * Shrinks an image file to fit pixel bounds and a byte limit, writing a JPEG into an output
 * directory off the calling thread. compressImage wraps the arguments in a CompressTask and
 * submits it to AsyncExecutor; the task runs compress and reports through CompressCallback, each
 * call posted via ThreadUtils.post and dropped once the activity is cleared or finishing. compress
 * reads bounds, picks target and sample sizes, decodes, scales, applies EXIF rotation, lowers JPEG
 * quality until under the limit and writes the bytes.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.kwai.async.AsyncExecutor;
import com.velbeno.utility.io.IoUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class ImageCompressor {

  /**
   * On success the order is onStart, onSuccess, onFinish; on failure onError follows onStart and
   * onFinish is not called.
   */
  public interface CompressCallback {
    void onStart();

    void onSuccess(String filePath);

    void onError(Throwable error);

    void onFinish(String filePath);
  }

  public static ImageCompressor getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private static final class SingletonHolder {
    private static final ImageCompressor INSTANCE = new ImageCompressor();
  }

  /**
   * compressSize reaches the task as its quality field and is used as a byte limit, not as a JPEG
   * quality.
   */
  public void compressImage(Activity activity, File outputDir, String imagePath, int width, int height, int compressSize, CompressCallback callback) {
    CompressTask task = new CompressTask(activity, outputDir, imagePath, width, height, compressSize);
    task.setCallback(callback);
    AsyncExecutor.submit(task);
  }

  static class CompressTask implements Runnable {
    private final File file;

    /**
     * Held weakly so a queued or running task does not keep a closed activity alive;
     * isActivityGone treats a cleared reference as gone.
     */
    private final WeakReference<Activity> activityRef;
    private CompressCallback callback;
    private final String path;
    private final int width;
    private final int height;
    private final int quality;

    public CompressTask(Activity activity, File file, String path, int width, int height, int quality) {
      this.file = file;
      this.activityRef = new WeakReference<>(activity);
      this.path = path;
      this.width = width;
      this.height = height;
      this.quality = quality;
    }

    public void setCallback(CompressCallback callback) {
      this.callback = callback;
    }

    private boolean isActivityGone() {
      return activityRef.get() == null || activityRef.get().isFinishing();
    }

    @Override
    public void run() {
      ThreadUtils.post(new Runnable() {
        @Override
        public void run() {
          if (callback != null && !isActivityGone()) {
            callback.onStart();
          }
        }
      });

      try {
        final String result = compress(file, path, width, height, quality);
        // Like the other callbacks, onSuccess is posted to the main thread.
        ThreadUtils.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null && !isActivityGone()) {
              callback.onSuccess(result);
            }
          }
        });
        ThreadUtils.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null && !isActivityGone()) {
              callback.onFinish(result);
            }
          }
        });
      } catch (final Throwable e) {
        // Throwable is caught so decode failures such as running out of memory still reach onError
        // instead of escaping run.
        e.printStackTrace();
        ThreadUtils.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null && !isActivityGone()) {
              callback.onError(e);
            }
          }
        });
      }
    }

    static String compress(File file, String path, int width, int height, int quality) throws Exception {

      // access the image
      BitmapFactory.Options options = new BitmapFactory.Options();
      // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
      // allocated.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);

      float maxWidth = width;
      float maxHeight = height;
      float actualWidth = options.outWidth;
      float actualHeight = options.outHeight;
      float imgRatio = actualWidth / actualHeight;
      float maxRatio = maxWidth / maxHeight;

      // When either side is too large, the side that overflows more is pinned to its maximum and
      // the other follows the ratio: 4000x3000 into 1280x1280 has ratio 1.33 > 1, so height
      // becomes 1280 / 1.33 = 960 and width 1280.
      if (actualWidth > maxWidth || actualHeight > maxHeight) {
        if (imgRatio < maxRatio) {
          actualWidth = maxHeight * imgRatio;
          actualHeight = maxHeight;
        } else if (imgRatio > maxRatio) {
          actualHeight = maxWidth / imgRatio;
          actualWidth = maxWidth;
        } else {
          actualHeight = maxHeight;
          actualWidth = maxWidth;
        }
      } else if (new File(path).length() < quality) {
        // already small enough in both size and bytes
        return path;
      }
      // Also reached by an image within bounds but over the byte limit, which keeps its size and
      // is only re-encoded; options still holds the original bounds here.
      options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
      options.inJustDecodeBounds = false;

      Bitmap bmp = BitmapFactory.decodeFile(path, options);

      Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, (int)actualWidth, (int)actualHeight, true);

      // createScaledBitmap can hand back its input when no resize is needed, so the decoded bitmap
      // is recycled only if a new one was made.
      if (scaledBitmap != bmp) {
        bmp.recycle();
      }

      Matrix matrix = new Matrix();

      // Rotation comes from the file's EXIF tag because decoding does not apply it; any other
      // orientation value, mirrored ones included, leaves the matrix as identity.
      ExifInterface exif = new ExifInterface(path);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
      if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
        matrix.postRotate(90);
      } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
        matrix.postRotate(180);
      } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
        matrix.postRotate(270);
      }

      Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // A first pass at quality 85; while over the limit the loop retries at 75, 65 and so on down
      // to 5, and the last result is written even if still over the limit.
      rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);

      int len = out.toByteArray().length;
      int q = 75;
      while (q > 0 && len > quality) {
        out.reset();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        len = out.toByteArray().length;
        q -= 10;
      }

      rotatedBitmap.recycle();

      FileOutputStream fos = null;
      BufferedOutputStream bos = null;
      path = buildOutputPath(file, path);
      // An existing output file is overwritten with the newly compressed bytes.
      {
        try {
          fos = new FileOutputStream(path);
          bos = new BufferedOutputStream(fos);
          bos.write(out.toByteArray());
          bos.flush();
          Log.write("compress", path);
        } catch (Exception e) {
          // The partial file is deleted so no truncated output is left behind.
          new File(path).delete();
          throw e;
        } finally {
          IoUtils.closeQuietly(out);
          IoUtils.closeQuietly(fos);
          IoUtils.closeQuietly(bos);
        }
      }
      return path;
    }

    /**
     * Takes the smaller of the two rounded ratios so the less-shrunk side decides: 4000x3000
     * against 1280x960 gives 3.125 on both, rounding to 3, while a ratio of 1.4 rounds to 1 and
     * skips subsampling.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
      int inSampleSize = 1;
      final float height = options.outHeight;
      final float width = options.outWidth;

      if (width > reqWidth || height > reqHeight) {
        final float heightRatio = height / reqHeight;
        final float widthRatio = width / reqWidth;

        inSampleSize = Math.min(Math.round(widthRatio), Math.round(heightRatio));
      }

      return inSampleSize;
    }

    /**
     * The name is the input path's hash code followed by its file name, so one input path always
     * maps to the same output file; a negative hash adds a leading minus sign.
     */
    private static String buildOutputPath(File file, String path) {
      File oriFile = new File(path);
      File output = new File(file, path.hashCode() + oriFile.getName());
      return output.getAbsolutePath();
    }
  }
}
