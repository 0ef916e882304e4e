package com.valtalix.android.kinder.image;

import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;

/**
 * Follows one view's image load: the view is shown once its image is set, and a failed load is
 * logged with the request id.
 */
public class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    private final WeakReference<View> viewRef;

    public ImageLoadListener(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        Log.w("ImageLoadListener", "load failed " + id, throwable);
    }
}
