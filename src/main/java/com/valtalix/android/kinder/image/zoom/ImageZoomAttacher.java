/*
 * Keeps one Matrix that moves the fitted image to where it is drawn. The matrix changes on drags
 * through the GestureDetector, on pinches through the ScaleGestureDetector and on calls to
 * setScale. After each change, applyBounds raises the scale back to at least 1 and shifts the
 * image, then invalidates the view. The shift centres the image on an axis where it fits and
 * closes any edge gap where it is larger. getDisplayRect maps the fit-centre rectangle through the
 * same matrix, and the bounds and tap fractions rely on it. setImageSize must be called before the
 * bounds can follow the real image; until then they use the view's own rectangle.
 */
package com.valtalix.android.kinder.image.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * Pinch, drag, tap and double-tap zoom for a DraweeView. The view draws its image through
 * getDrawMatrix; the image is kept inside the view when it is smaller and covers it when larger.
 * Scales are relative to the fitted image (1 = fitted).
 */
public class ImageZoomAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final DraweeView<GenericDraweeHierarchy> view;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;
    private int imageWidth;
    private int imageHeight;

    public ImageZoomAttacher(DraweeView<GenericDraweeHierarchy> view) {
        this.view = view;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyBounds();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ImageZoomAttacher.this.view);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                // Steps that would pass 3 or drop below 0.5 are ignored, and anything between 0.5
                // and 1 is later raised to 1 by applyBounds. Example: at scale 2.8, a factor of
                // 1.1 gives 3.08, so the step is dropped and a pinch stops short of 3.
                if (target > MAX_SCALE || target < MIN_SCALE / 2) {
                    return true;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyBounds();
                return true;
            }
        });
    }

    public View getView() {
        return view;
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    /**
     * Also resets the zoom, so a new image size always starts from the fitted view.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        update();
    }

    /** Back to the fitted image at scale 1. */
    public void update() {
        matrix.reset();
        view.invalidate();
    }

    public float getScale() {
        // Reads only the x scale. The code here only ever applies equal x and y scales without
        // rotation, so this value stands for both.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MID_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (!animate) {
            // Dividing the target by the current scale gives the step to post; going from 1.2 to
            // 1.75, the step is about 1.458.
            float factor = scale / getScale();
            matrix.postScale(factor, factor, focalX, focalY);
            applyBounds();
            return;
        }
        // Each animation frame calls back with animate false, so over 200 ms the matrix follows
        // the animated value, always around the same focal point in view coordinates.
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setScale((Float) animation.getAnimatedValue(), focalX, focalY, false));
        animator.start();
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        view.getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnPhotoTapListener getPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        // Passing null puts back a fresh default listener, so double-tap zoom always has a
        // handler.
        gestureDetector.setOnDoubleTapListener(listener != null ? listener : new DefaultOnDoubleTapListener(this));
    }

    /** Where the image is shown in the view, or null before its size is known. */
    public RectF getDisplayRect() {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        // Example: a 1080 by 1920 view and a 2000 by 1000 image give a fit of 0.54 and a 1080 by
        // 540 image. Before the matrix is applied, the rectangle is 0,690 to 1080,1230.
        float fit = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        float w = imageWidth * fit;
        float h = imageHeight * fit;
        RectF rect = new RectF((viewWidth - w) / 2, (viewHeight - h) / 2, (viewWidth + w) / 2, (viewHeight + h) / 2);
        matrix.mapRect(rect);
        return rect;
    }

    private void applyBounds() {
        // Brings the scale up to exactly 1 around the view centre, which also undoes the small
        // pinch-out that onScale lets through.
        if (getScale() < MIN_SCALE) {
            float factor = MIN_SCALE / getScale();
            matrix.postScale(factor, factor, view.getWidth() / 2f, view.getHeight() / 2f);
        }
        RectF rect = getDisplayRect();
        // Before the image size is known, the whole view rectangle, mapped through the matrix, is
        // kept in bounds instead.
        if (rect == null) {
            rect = new RectF(0, 0, view.getWidth(), view.getHeight());
            matrix.mapRect(rect);
        }
        float dx = 0;
        float dy = 0;
        // Example for a view 1080 wide: a rectangle 800 wide at left 300 gets dx = 140 - 300 =
        // -160 and ends up centred. A wider rectangle at left 50 moves back by 50, so no gap shows
        // on the left.
        if (rect.width() <= view.getWidth()) {
            dx = (view.getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < view.getWidth()) {
            dx = view.getWidth() - rect.right;
        }
        // The vertical rules mirror the horizontal ones.
        if (rect.height() <= view.getHeight()) {
            dy = (view.getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < view.getHeight()) {
            dy = view.getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        view.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees every event first. The gesture detector is skipped during a
        // pinch, so drags and double taps don't act at the same time.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Checked only at the start of a gesture. While zoomed in beyond 1, the parent is asked
        // not to intercept, so drags pan the image; at scale 1 the parent may take them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
