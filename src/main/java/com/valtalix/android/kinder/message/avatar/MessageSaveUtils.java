/*
 * Loads chat image messages into Fresco views and saves remote images into the photo folder.
 * getImageUri picks the image source: the first remote url, else the local source as a file uri.
 * displayImage builds a resized Fresco request from it, and loadImage adds a listener that toggles
 * the progress and failure views. saveImage is separate: it hands a url to ImageHelper and reports
 * the saved path through DataCallback. Nothing is cached in this class.
 */
package com.valtalix.android.kinder.message.avatar;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.imsdk.msg.ImageMsg;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.velbeno.image.ImageHelper;

import java.io.File;
import java.util.List;

/**
 * Shows chat image messages (the local file while it is being sent, else the remote url) and saves
 * images to the photo folder.
 */
public class MessageSaveUtils {

    /**
     * Downloads url and writes it under KwaiApp.PHOTO_DIR; the callback gets the saved path.
     */
    public static void saveImage(Context context, String url, DataCallback callback) {
        File dir = KwaiApp.PHOTO_DIR;
        // A folder that cannot be created fails at once, before any download starts.
        if (!dir.exists() && !dir.mkdirs()) {
            callback.onDataError(new IllegalStateException("cannot create " + dir));
            return;
        }
        // The name comes from the current time in milliseconds, e.g. IMG_1700000000000.jpg.
        final String path = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        ImageHelper.saveImage(context, ImageRequest.fromUri(url), path, success -> {
            if (success) {
                callback.onDataSuccess(path);
            } else {
                callback.onDataError(new IllegalStateException("save failed: " + url));
            }
        });
    }

    public static void displayImage(ImageMsg message, SimpleDraweeView view,
                                    @Nullable ControllerListener<ImageInfo> listener, Point size) {
        Uri uri = getImageUri(message);
        // No image source clears the view's controller, so a recycled view does not keep an older
        // image.
        if (uri == null) {
            view.setController(null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing applies only when both sides are positive; a null or zero size loads at full
        // size.
        if (size != null && size.x > 0 && size.y > 0) {
            builder.setResizeOptions(new ResizeOptions(size.x, size.y));
        }
        // Passing the old controller lets Fresco reuse it instead of building the view's state
        // again.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(builder.build())
                .setControllerListener(listener)
                .build());
    }

    /**
     * Loads the message's image full size into the preview; progressView is hidden (and tagged) once
     * the load ends, failedView shows when it fails.
     */
    public static void loadImage(ImageMsg message, SimpleDraweeView preview, final View failedView,
                                 final View progressView, Point size) {
        displayImage(message, preview, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A successful load only ends the progress state; failedView keeps whatever
                // visibility it had before.
                loadEnded(progressView);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                loadEnded(progressView);
                failedView.setVisibility(View.VISIBLE);
            }
        }, size);
    }

    private static void loadEnded(View progressView) {
        // The tag stays on progressView as Boolean.TRUE after either outcome, marking that this
        // load has ended.
        progressView.setTag(Boolean.TRUE);
        progressView.setVisibility(View.GONE);
    }

    @Nullable
    private static Uri getImageUri(ImageMsg message) {
        List<String> urls = message.getUrls();
        // A remote url wins over the local source, so once an image is uploaded the url is shown
        // even if the local file still exists.
        if (!urls.isEmpty()) {
            return Uri.parse(urls.get(0));
        }
        String source = message.getSource();
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        // A plain path (a message still being sent) becomes a file uri.
        return source.startsWith("/") ? Uri.fromFile(new File(source)) : Uri.parse(source);
    }
}
