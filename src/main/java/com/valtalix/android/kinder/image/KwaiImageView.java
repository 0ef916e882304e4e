/*
 * A Fresco drawee whose many bind overloads each turn their source into a Uri and end in bindUri,
 * which builds one ImageRequest with optional decode size and blur and sets it as the view's
 * controller. A null or empty url, a null file or a null path becomes a null Uri, which detaches
 * the controller instead of loading. Placeholder, failure image and overlay live on the hierarchy,
 * so no bind call changes or resets them.
 */
package com.valtalix.android.kinder.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * The app's image view: a Fresco drawee that binds a URL, file or resource, decoded at the given
 * size when one is given, optionally blurred (iterations, radius) by Fresco's box blur.
 */
public class KwaiImageView extends SimpleDraweeView {

    public KwaiImageView(Context context) {
        super(context);
    }

    public KwaiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Binds the uri, decoded at width x height when both are positive, blurred when iterations > 0. */
    public void bindUri(Uri uri, int width, int height, int iterations, int radius, ControllerListener listener) {
        // With no source there is nothing to request: the current controller is detached so the
        // previous image is not kept bound, and the listener is never called.
        if (uri == null) {
            setController(null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Both sides must be positive: (300, 0) decodes at full size. With down-sampling enabled,
        // as FrescoInitializer sets it, ResizeOptions lets the pipeline decode a smaller bitmap
        // than the source.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Both values must be positive, so iterations 2 with radius 0 shows the plain image. The
        // blur runs on the decoded bitmap, after any resize, so the radius is in pixels of the
        // bitmap as sized by the resize options.
        if (iterations > 0 && radius > 0) {
            builder.setPostprocessor(new BasePostprocessor() {
                @Override
                public void process(Bitmap bitmap) {
                    // The filter changes the bitmap in place, so process returns nothing.
                    IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, radius);
                }
            });
        }
        // Passing the old controller lets Fresco reuse it rather than build a fresh one on every
        // rebind; the listener is null for most overloads.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(getController())
                .setControllerListener(listener)
                .build();
        setController(controller);
    }

    /**
     * An empty string is treated like null and clears the view rather than asking Fresco to load
     * it.
     */
    private static Uri toUri(String url) {
        return url == null || url.isEmpty() ? null : Uri.parse(url);
    }

    private static Uri toUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Unlike the url and file forms, a resource id never yields null, so even 0 goes to Fresco as
     * a res uri instead of clearing the view.
     */
    private static Uri toUri(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    public void bindUrl(String url) {
        bindUri(toUri(url), 0, 0, 0, 0, null);
    }

    public void bindUrl(String url, ControllerListener listener) {
        bindUri(toUri(url), 0, 0, 0, 0, listener);
    }

    public void bindUrl(String url, int width, int height) {
        bindUri(toUri(url), width, height, 0, 0, null);
    }

    /** The url blurred by iterations and radius, decoded at width x height. */
    public void bindUrl(String url, int iterations, int radius, int width, int height) {
        bindUri(toUri(url), width, height, iterations, radius, null);
    }

    public void bindUrlWithSize(String url, int width, int height) {
        bindUrl(url, width, height);
    }

    public void bindResizedUrl(String url, int width, int height) {
        bindUrl(url, width, height);
    }

    public void loadImage(String url) {
        bindUrl(url);
    }

    public void loadImage(String url, int width, int height) {
        bindUrl(url, width, height);
    }

    public void bindImage(String url, int width, int height) {
        bindUrl(url, width, height);
    }

    /**
     * Same order as the blurring bindUrl: iterations and radius first, then width and height.
     */
    public void bindImage(String url, int iterations, int radius, int width, int height) {
        bindUrl(url, iterations, radius, width, height);
    }

    public void bindImage(int resId, int width, int height) {
        bindUri(toUri(resId), width, height, 0, 0, null);
    }

    public void bindResId(int resId, int width, int height) {
        bindImage(resId, width, height);
    }

    public void bindResource(int resId, int width, int height) {
        bindImage(resId, width, height);
    }

    public void bindDrawable(int resId, int width, int height) {
        bindImage(resId, width, height);
    }

    public void displayResource(int resId, int width, int height) {
        bindImage(resId, width, height);
    }

    public void loadResource(int resId, int width, int height) {
        bindImage(resId, width, height);
    }

    /** The image shown until the real one has loaded. */
    public void setPlaceHolderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    /** The placeholder; its size follows the view, so width and height change nothing. */
    public void setPlaceholderImage(int resId, int width, int height) {
        setPlaceHolderImage(resId);
    }

    public void bindFile(File file, int width, int height) {
        bindUri(toUri(file), width, height, 0, 0, null);
    }

    public void bindFile(File file, int width, int height, ControllerListener listener) {
        bindUri(toUri(file), width, height, 0, 0, listener);
    }

    public void setImageFile(File file, int width, int height, ControllerListener listener) {
        bindFile(file, width, height, listener);
    }

    /** The url blurred by iterations and radius. */
    public void bindBlurUrl(String url, int iterations, int radius) {
        // No size is passed, so the image is decoded at full size before it is blurred.
        bindUri(toUri(url), 0, 0, iterations, radius, null);
    }

    public void bindBlurredUrl(String url, int iterations, int radius) {
        bindBlurUrl(url, iterations, radius);
    }

    public void bindBackgroundUrl(String url, int iterations, int radius) {
        bindBlurUrl(url, iterations, radius);
    }

    /** A blurred frame of the local video (or image) at path, as a background. */
    public void playVideoPath(String path, int iterations, int radius) {
        // The path is not checked for emptiness here, unlike urls in toUri; only null clears the
        // view. No size is passed, so the frame is decoded at full size and then blurred.
        bindUri(path == null ? null : Uri.fromFile(new File(path)), 0, 0, iterations, radius, null);
    }

    public void setImageUrl(String url) {
        bindUrl(url);
    }

    public void setImageUrl(String url, ControllerListener listener) {
        bindUrl(url, listener);
    }

    public void setImageUrl(String url, int width, int height) {
        bindUrl(url, width, height);
    }

    /**
     * The uri is used as given, so a null uri clears the view as in bindUri.
     */
    public void setImageUri(Uri uri, int width, int height) {
        bindUri(uri, width, height, 0, 0, null);
    }

    /**
     * Shown by the hierarchy when a request fails; like the placeholder it stays across later
     * binds.
     */
    public void setFailureImage(int resId) {
        getHierarchy().setFailureImage(resId);
    }

    public void setForegroundDrawable(Drawable drawable) {
        // Set on the hierarchy, not the request, so the drawable stays over the image across later
        // binds until replaced.
        getHierarchy().setControllerOverlay(drawable);
    }

    /**
     * Same effect as binding a null source: the controller is detached and the hierarchy settings
     * are kept.
     */
    public void releaseImage() {
        setController(null);
    }
}
