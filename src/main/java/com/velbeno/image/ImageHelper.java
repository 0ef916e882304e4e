/*
 * Loads images through the Fresco image pipeline and either hands the result to an ImageListener
 * or writes it to a file. loadDrawable fetches a decoded image and subscribes a
 * DrawableDataSubscriber. The subscriber copies the finished bitmap into a BitmapDrawable and
 * posts it to the main thread, or posts null on failure. saveImage builds on loadDrawable:
 * saveDrawable compresses the bitmap through compressToFile on a scheduler, can ask the media
 * scanner to index the file, and reports the outcome to a LoadCallback.
 */
package com.velbeno.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.StringUtils3;
import com.velbeno.utility.io.FileCopier;
import com.velbeno.utility.io.IoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class ImageHelper {

    /**
     * 依靠ImageListener回调结果
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void loadDrawable(
            ImageRequest request,
            @Nullable ImageListener listener) {

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);

        DrawableDataSubscriber subscriber = new DrawableDataSubscriber(listener);
        // From HONEYCOMB up, subscriber callbacks run on AsyncTask's shared thread pool, and so
        // does the bitmap copy in toDrawable; below that, this inline executor runs them on
        // whichever thread the data source delivers on.
        Executor executor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? AsyncTask.THREAD_POOL_EXECUTOR : new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                command.run();
            }
        };
        dataSource.subscribe(subscriber, executor);
    }

    /**
     * 结果通过主线程Handler派发给ImageListener
     */
    static class DrawableDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

        final ImageListener listener;
        /**
         * Every listener call goes through this handler, so ImageListener methods run on the main
         * thread whichever executor delivered the result.
         */
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        DrawableDataSubscriber(ImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgressUpdate(
                final DataSource<CloseableReference<CloseableImage>> dataSource) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(dataSource.getProgress());
                    }
                }
            });
        }

        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Intermediate results are ignored and only the final one is delivered; a source that
            // finishes without a result posts nothing, so the listener then gets no
            // onDrawableReady call.
            if (dataSource.isFinished()) {
                if (dataSource.hasResult()) {
                    CloseableReference<CloseableImage> result = dataSource.getResult();
                    try {
                        // The drawable wraps a new scaled bitmap rather than the pipeline's, which
                        // is what lets the finally block close the reference before the posted
                        // runnable reads the drawable.
                        final Drawable drawable = toDrawable(result);
                        // Posting at the front of the queue puts the drawable ahead of messages
                        // already queued, so a progress update posted earlier can arrive after
                        // onDrawableReady.
                        mainHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDrawableReady(drawable);
                                }
                            }
                        });
                    } finally {
                        // Runs even when toDrawable throws, so the pipeline reference is released
                        // on every path.
                        CloseableReference.closeSafely(result);
                    }
                }
            }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Failure is reported as onDrawableReady(null), which saveImage turns into a false
            // result.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDrawableReady(null);
                    }
                }
            });
        }
    }


    /**
     * Returns null when the image is no bitmap; otherwise it wraps a scaled copy of its bitmap.
     */
    private static Drawable toDrawable(CloseableReference<CloseableImage> ref) {
        // Throws IllegalArgumentException for a null or already closed reference.
        Preconditions.checkArgument(CloseableReference.isValid(ref));
        CloseableImage result = ref.get();
        BitmapDrawable drawable = null;
        if (result instanceof CloseableBitmap) {
            CloseableBitmap bitmapImage = (CloseableBitmap) result;
            drawable = new BitmapDrawable(safeScale(bitmapImage.getUnderlyingBitmap()));
        }

        return drawable;
    }

    /**
     * 返回缩放后的副本
     */
    private static Bitmap safeScale(Bitmap bitmap) {
        Bitmap result;
        //失败时按一半尺寸重试
        try {
            // A target size that differs from the source makes createScaledBitmap return a new
            // bitmap, e.g. 100x80 becomes 101x81; if that throws, including an OutOfMemoryError,
            // the fallback gives 50x40, and integer division truncates odd sizes.
            result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1, bitmap.getHeight() + 1, false/*resizeFilter*/);
        } catch (Throwable ignored) {
            result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false/*resizeFilter*/);
        }
        return result;
    }

    public static void saveImage(final Context context,
                                 ImageRequest request, final String path, final LoadCallback callback) {

        // Defaults to broadcasting the saved file to the media scanner.
        saveImage(context, request, path, callback, true);
    }

    public static void saveImage(final Context context,
                                 ImageRequest request, final String path, final LoadCallback callback, final boolean sendBroadcast) {

        // Progress is ignored; only the final drawable, or null on failure, reaches saveDrawable.
        loadDrawable(request, new ImageListener() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onDrawableReady(@Nullable Drawable drawable) {

                saveDrawable(context, drawable, path, callback, sendBroadcast);
            }
        });
    }

    private static void saveDrawable(final Context context,
                                     @Nullable final Drawable drawable,
                                     final String path,
                                     final LoadCallback callback,
                                     final boolean sendBroadcast) {
        // One Boolean is emitted per save: true only after the bitmap was written and, if
        // requested, the broadcast was sent; false for a null or non-bitmap drawable, or when
        // writing or broadcasting throws an Exception. It is delivered on
        // RetrofitSchedulers.mainScheduler.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                try {
                    Bitmap bitmap = null;

                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }

                    if (bitmap != null) {
                        // Quality 85 affects JPEG output; compressToFile picks the format from the
                        // path and throws IOException for other extensions, which ends in false.
                        ImageHelper.compressToFile(bitmap, path, 85);

                        if (sendBroadcast) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + path)));
                        }

                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(RetrofitSchedulers.ioScheduler).observeOn(RetrofitSchedulers.mainScheduler).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onResult(aBoolean);
            }

            public void onResult(Boolean aBoolean) throws Exception {
                // With a null callback the result is dropped.
                if (callback != null) {
                    callback.onLoaded(aBoolean);
                }
            }
        });
    }

    public interface LoadCallback {

        /**
         * success is true only when the image was compressed to the path without an exception.
         */
        void onLoaded(boolean success);
    }


    public static void compressToFile(Bitmap src, String targetFile, int quality) throws IOException {
        final Bitmap.CompressFormat compressFormat;
        // The JPEG test runs on the upper-cased path through FileCopier.isJpeg, while the PNG test
        // passes a lower-case "png" to StringUtils.hasExtension.
        if (FileCopier.isJpeg(StringUtils3.toUpper(targetFile))) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else if (StringUtils.hasExtension(targetFile, new String[]{"png"})) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            // Thrown before the stream is opened, so no file is created for an unsupported
            // extension.
            throw new IOException("Unknown file extension");
        }

        FileOutputStream out = new FileOutputStream(targetFile);
        try {
            // Android's PNG compression is lossless and ignores quality.
            src.compress(compressFormat, quality, out);
        } finally {
            // Being in finally, the stream is closed even when compress throws.
            IoUtils.closeQuietly(out);
        }
    }
}
