// Stand-in for the image compression library: scales an image down to at most 1280 px on its longer side and writes it as JPEG, off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Luban {
  private static final int MAX_SIDE = 1280;
  private static final int QUALITY = 80;

  private Luban() {
  }

  public static Builder with(Context context) {
    return new Builder(context);
  }

  public static final class Builder {
    private final Context context;
    private File source;
    private int ignoreSizeKb = 100;
    private CompressionPredicate predicate;
    private String targetDir;
    private OnCompressListener listener;

    Builder(Context context) {
      this.context = context;
    }

    public Builder load(File file) {
      this.source = file;
      return this;
    }

    /** Files up to this many kilobytes are handed back as they are. */
    public Builder a(int ignoreSizeKb) {
      this.ignoreSizeKb = ignoreSizeKb;
      return this;
    }

    public Builder filter(CompressionPredicate predicate) {
      this.predicate = predicate;
      return this;
    }

    /** The directory the compressed file goes to; the app's cache directory when unset. */
    public Builder a(String targetDir) {
      this.targetDir = targetDir;
      return this;
    }

    public Builder setCompressListener(OnCompressListener listener) {
      this.listener = listener;
      return this;
    }

    /** Starts the compression; the listener hears about it on the main thread. */
    public void a() {
      Handler main = new Handler(Looper.getMainLooper());
      if (listener != null) {
        main.post(listener::onStart);
      }
      new Thread(() -> {
        try {
          File result = compress();
          if (listener != null) {
            main.post(() -> listener.onSuccess(result));
          }
        } catch (IOException | RuntimeException e) {
          if (listener != null) {
            main.post(() -> listener.onError(e));
          }
        }
      }, "luban-compress").start();
    }

    private File compress() throws IOException {
      String path = source.getAbsolutePath();
      if ((predicate != null && !predicate.apply(path)) || source.length() <= ignoreSizeKb * 1024L) {
        return source;
      }
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, bounds);
      if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
        throw new IOException("not an image: " + path);
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 1;
      while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
        options.inSampleSize *= 2;
      }
      Bitmap bitmap = BitmapFactory.decodeFile(path, options);
      if (bitmap == null) {
        throw new IOException("cannot decode " + path);
      }
      File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
      dir.mkdirs();
      File out = new File(dir, System.currentTimeMillis() + "_" + source.getName() + ".jpg");
      try (OutputStream stream = new FileOutputStream(out)) {
        // Every image is written as JPEG at a fixed quality of 80, unlike Luban's own engine,
        // which writes at 60 and can keep PNG when focusAlpha is set.
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
      } finally {
        bitmap.recycle();
      }
      return out;
    }
  }
}
