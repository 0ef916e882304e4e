/*
 * Loads a poster image with a chosen request priority and an optional resize. Callers can change
 * how the image is scaled into the view or drop the image. Each bindUri builds a new controller
 * that replaces the current one.
 */
package com.valtalix.android.kinder.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * The video players' poster: a KwaiImageView whose image scale type can be switched
 * (setSmartScaleType), loaded with a request priority, and cleared before a new poster binds.
 */
public class SmartScaleTypeImageView extends KwaiImageView {

    public SmartScaleTypeImageView(Context context) {
        super(context);
    }

    public SmartScaleTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changes only how the actual image fits the view; a controller that is already loading keeps
     * going.
     */
    public void setSmartScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void bindUri(Uri uri, Priority priority, int width, int height, ControllerListener listener) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri).setRequestPriority(priority);
        // As in the zoom view, a resize is requested only when both width and height are positive.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(builder.build())
                .setControllerListener(listener)
                .build());
    }

    /**
     * A null controller leaves the view with no request, so the next bindUri has no old controller
     * to reuse and builds a fresh one.
     */
    public void clearImage() {
        setController(null);
    }
}
