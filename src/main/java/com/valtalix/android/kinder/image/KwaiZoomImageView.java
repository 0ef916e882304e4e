/*
 * Shows a Fresco-loaded image that can be zoomed and panned through an ImageZoomAttacher built in
 * init. Loading goes through setPhotoUri, whose controller listener gives the decoded image size
 * to the attacher; that resets the zoom and lets the attacher compute where the image lies.
 * Drawing applies the attacher's matrix to the canvas around the normal drawee drawing, and every
 * touch goes to the attacher. The attacher must exist before any load or touch, and both
 * constructors ensure this by calling init.
 */
package com.valtalix.android.kinder.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.valtalix.android.kinder.image.zoom.ImageZoomAttacher;
import com.valtalix.android.kinder.image.zoom.OnPhotoTapListener;

import java.io.File;

/**
 * A Fresco image view the user can pinch, drag and double-tap to zoom (see ImageZoomAttacher).
 * While setCanDetach(false) is in force the image stays loaded when the view leaves the window.
 */
public class KwaiZoomImageView extends SimpleDraweeView {
    /**
     * Created in init by both constructors and never replaced, so the methods below use it without
     * a null check.
     */
    private ImageZoomAttacher attacher;
    /**
     * Only read when a final image arrives without ImageInfo; in that case true resets the zoom to
     * scale 1.
     */
    private boolean autoSetMinScale;
    /**
     * Defaults to true, so the view detaches from its controller like any drawee until
     * setCanDetach(false) is called.
     */
    private boolean canDetach = true;

    public KwaiZoomImageView(Context context) {
        super(context);
        init();
    }

    public KwaiZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        attacher = new ImageZoomAttacher(this);
    }

    public ImageZoomAttacher getAttacher() {
        return attacher;
    }

    public void setAutoSetMinScale(boolean autoSetMinScale) {
        this.autoSetMinScale = autoSetMinScale;
    }

    public void setCanDetach(boolean canDetach) {
        this.canDetach = canDetach;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    public float getScale() {
        return attacher.getScale();
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    public void update() {
        attacher.update();
    }

    public void setPhotoUri(Uri uri, int width, int height, @Nullable ControllerListener listener) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        // A resize is requested only when both sides are positive. bindUrl passes 0 and 0, so it
        // always loads at full size.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the current controller as the old one lets Fresco reuse it for the new request.
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request.build())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // Setting the size also resets the matrix, so every new image starts at
                        // scale 1 and getDisplayRect can compute where it lies.
                        if (imageInfo != null) {
                            attacher.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
                        } else if (autoSetMinScale) {
                            attacher.update();
                        }
                        // Only the final-image and failure callbacks are passed on to the caller's
                        // listener; other controller events stop here.
                        if (listener != null) {
                            listener.onFinalImageSet(id, imageInfo, animatable);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onFailure(id, throwable);
                        }
                    }
                })
                .build());
    }

    public void bindUrl(String url, @Nullable ControllerListener listener) {
        setPhotoUri(Uri.parse(url), 0, 0, listener);
    }

    public void setImageFile(File file, int width, int height, @Nullable ControllerListener listener) {
        setPhotoUri(Uri.fromFile(file), width, height, listener);
    }

    /** Lets go of the image now. */
    public void release() {
        setController(null);
    }

    @Override
    protected void doDetach() {
        // With canDetach false the superclass detach is skipped, so the controller stays attached
        // and the image stays loaded until release.
        if (canDetach) {
            super.doDetach();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The attacher always returns true, so this view keeps every gesture it receives.
        return attacher.onTouch(this, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the zoom matrix from affecting anything drawn after
        // this view's image.
        int saved = canvas.save();
        canvas.concat(attacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
