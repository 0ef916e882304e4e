/*
 * A vertical slider view in which the top of the track is maxProgress and the bottom is 0. Touch
 * sets the thumb's y position and derives progress from it. onDraw does the reverse and recomputes
 * the thumb's y from progress, so setProgress and dragging move the same thumb. A drag that starts
 * on the thumb reports start, change and end to the listener. A release anywhere jumps the thumb
 * to the release point. The bar can also fade out after a delay through scheduleHide, and show and
 * cancelHide undo that.
 */
package com.valtalix.android.kinder.camera.widget.seekbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.velbeno.utility.AppConfig;

public class VerticalSeekBar extends View {

    private final String TAG = VerticalSeekBar.class.getSimpleName();
    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private Context context;
    private ObjectAnimator fadeAnimator;
    private OnSlideChangeListener listener;
    private float touchY;
    private float touchX;
    private boolean touchingThumb;//当前是否拖动的是thumb
    private int centerX;
    private int barWidth;
    //max progress
    private float maxProgress = 3;
    //current progress
    private float progress = 0;
    private int thumbHeight;
    private int thumbWidth;
    protected Bitmap thumbBitmap;
    private int thumbResId = R.drawable.mark_zoom;
    /**
     * A value of -1 means not yet laid out. onSizeChanged sets a first position only while it is
     * -1, and onDraw overwrites it from progress.
     */
    private int thumbY = -1;//thumb的y
    /**
     * Sized once from the thumb bitmap in init. The thumb is scaled into this rect when drawn.
     */
    private RectF thumbRect;
    private int barWidthDp = 1;
    private int upperColor = Color.WHITE;
    private int lowerColor = Color.WHITE;

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The shadow applies to both bar segments drawn with this paint.
        paint.setShadowLayer(4, 0, 0, ResourceUtils.getColor2(R.color.transparent_40));

        //获取原始图片
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_zoom);
        // If decoding fails, the thumb takes its size from viewWidth, which is still 0 at
        // construction time.
        if (thumbBitmap != null) {
            thumbHeight = thumbBitmap.getHeight();
            thumbWidth = thumbBitmap.getWidth();
        } else {
            thumbHeight = viewWidth;
            thumbWidth = viewWidth;
        }
        thumbRect = new RectF(0, 0, thumbWidth, thumbHeight);


        barWidth = ScreenUtils.dpToPx(AppConfig.appContext, barWidthDp);
    }

    /**
     * This changes only the bitmap and the id used for re-decoding. thumbRect keeps its old size,
     * so the new image is scaled to it.
     */
    public void setThumbDrawable(int thumbId) {
        thumbResId = thumbId;
        thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        if (thumbY == -1) {
            centerX = viewWidth / 2;
            thumbY = viewHeight / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                {
                    // On release the thumb jumps to the finger even if the drag did not start on
                    // it. The y position maps to progress so that the top gives maxProgress and
                    // the bottom gives 0. For example, viewHeight 300, thumbHeight 40, maxProgress
                    // 3 and thumbY 150 give 3 - 130/260*3 = 1.5.
                    thumbY = (int) event.getY();
                    clampThumbY();
                    //根据控制点的y计算进度值
                    progress = maxProgress - (thumbY - (thumbHeight * 0.5f)) / (viewHeight - thumbHeight) * maxProgress;
                    touchY = event.getY();
                    touchX = event.getX();
                    if (listener != null) {
                        listener.onSlideChanged(this, progress);
                    }
                    invalidate();
                    // The end callback pairs with a start only when the press began on the thumb.
                    // A plain tap still sends onSlideChanged.
                    if (touchingThumb) {
                        notifyEnd(this, progress);
                    }

                }
                break;
            case MotionEvent.ACTION_DOWN: {
                // The hit test decides for the whole gesture whether MOVE drags the thumb.
                touchingThumb = isTouchOnThumb(event);
                if (touchingThumb) {
                    notifyStart(this, progress);
                }

                touchX = event.getX();
                touchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A drag that started off the thumb does nothing until release.
                if (touchingThumb) {
                    thumbY = (int) event.getY();
                    clampThumbY();
                    //根据控制点的y计算进度值
                    progress = maxProgress - (thumbY - (thumbHeight * 0.5f)) / (viewHeight - thumbHeight) * maxProgress;
                    touchY = event.getY();
                    touchX = event.getX();
                    notifyChanged(this, progress);
                    invalidate();
                }
                break;
            }

            default:
                break;
        }
        // The view returns true even for an off-thumb down so that it keeps receiving the MOVE and
        // UP events.
        return true;
    }

    private void clampThumbY() {
        // The thumb center is kept half a thumb away from each edge, so the progress formula stays
        // between 0 and maxProgress.
        if (thumbY <= thumbHeight / 2) {
            thumbY = thumbHeight / 2;
        } else if (thumbY >= viewHeight - thumbHeight / 2) {
            thumbY = viewHeight - thumbHeight / 2;
        }
    }

    private boolean isTouchOnThumb(MotionEvent event) {
        // The hit box is the thumb rectangle, centered on the view's horizontal middle and on the
        // current thumbY.
        return event.getX() >= viewWidth / 2 - thumbWidth / 2 && event.getX() <= viewWidth / 2 + thumbWidth / 2 && event.getY() >= thumbY - thumbHeight / 2 && event.getY() <= thumbY + thumbHeight / 2;
    }

    /**
     * thumbY is recomputed from progress on every draw, which is the inverse of the touch formula.
     * The two segments stop half a thumb short of the thumb's edges and of the view's ends.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制滑杆，两个部分
        thumbY = (int) ((thumbHeight * 0.5f) + (maxProgress - progress) * (viewHeight - thumbHeight) / maxProgress);
        //最大值
        paint.setColor(upperColor);
        // The upper segment is drawn only when it has positive length, which it does not when the
        // thumb is at the top.
        if (thumbRect.height() / 2f < thumbY - thumbRect.height() / 2f) {
            canvas.drawRect(viewWidth / 2 - barWidth / 2, thumbRect.height() / 2f, viewWidth / 2 + barWidth / 2, thumbY - thumbRect.height() / 2f, paint);
        }
        //最小值到当前滑动的进度值
        paint.setColor(lowerColor);
        // The same check for the lower segment, which has no length when the thumb is at the
        // bottom.
        if (thumbY + thumbRect.height() / 2f < viewHeight - thumbRect.height() / 2f) {
            canvas.drawRect(viewWidth / 2 - barWidth / 2, thumbY + thumbRect.height() / 2f, viewWidth / 2 + barWidth / 2, viewHeight - thumbRect.height() / 2f, paint);
        }
        //绘制控制点
        canvas.save();
        // thumbRect starts at the origin, so the translation places the thumb's top-left corner
        // there and centers the thumb on the track and on thumbY.
        canvas.translate(viewWidth / 2 - thumbRect.width() / 2f, thumbY - thumbRect.height() / 2f);
        canvas.drawBitmap(thumbBitmap, null, thumbRect, new Paint());
        canvas.restore();
        super.onDraw(canvas);
    }

    public void setProgress(float progress) {
        // This reads the measured height if onSizeChanged has not run yet. The thumb position
        // itself is derived in onDraw.
        if (viewHeight == 0) {
            viewHeight = getMeasuredHeight();
        }
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restores the bitmap recycled in onDetachedFromWindow, using the most recent
        // thumbResId.
        if (thumbBitmap != null && thumbBitmap.isRecycled()) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbResId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (thumbBitmap != null) {
            // Once recycled, the bitmap cannot be drawn. It is decoded again when this view is
            // attached to a window.
            thumbBitmap.recycle();
        }
        super.onDetachedFromWindow();
    }

    //最大的滑杆值
    public void setMaxProgress(float maxProgress) {
        // There is no invalidate here, so the new scale shows at the next redraw.
        this.maxProgress = maxProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * Full alpha is restored because a fade may have left the view transparent.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        setAlpha(1f);
    }

    /**
     * This is posted by scheduleHide and removed by cancelHide, so only one delayed hide is
     * pending at a time.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideWithAnimation();
        }
    };

    /**
     * Any running fade and any pending hide are dropped first, so each call restarts the
     * two-second countdown.
     */
    public void scheduleHide() {
        cancelAnimation();
        MainThreadUtils.removeMainCallbacks(hideRunnable);
        MainThreadUtils.postMainDelayed(hideRunnable, 2000L);
    }

    public void cancelHide() {
        cancelAnimation();
        MainThreadUtils.removeMainCallbacks(hideRunnable);
    }

    private void cancelAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    /**
     * Alpha fades from 1 to 0 over 300 ms. The view becomes GONE only when the fade finishes on
     * its own.
     */
    public void hideWithAnimation() {
        //动画隐藏
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeAnimator.setDuration(300);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            // This flag is per animation, so a cancel only affects the fade it belongs to.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel then runs onAnimationEnd, and the flag stops it from hiding the view.
                // Alpha goes back to fully visible.
                canceled = true;
                setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeAnimator.start();

    }


    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        this.listener = listener;
    }

    private void notifyStart(VerticalSeekBar verticalSeekBar, float progress) {
        if (listener != null) {
            listener.onSlideStart(verticalSeekBar, progress);
        }
    }

    private void notifyChanged(VerticalSeekBar verticalSeekBar, float progress) {
        if (listener != null) {
            listener.onSlideChanged(verticalSeekBar, progress);
        }
    }

    private void notifyEnd(VerticalSeekBar verticalSeekBar, float progress) {
        if (listener != null) {
            listener.onSlideEnd(verticalSeekBar, progress);
        }
    }

    public interface OnSlideChangeListener {
        void onSlideStart(VerticalSeekBar verticalSeekBar, float progress);

        void onSlideChanged(VerticalSeekBar verticalSeekBar, float progress);

        void onSlideEnd(VerticalSeekBar verticalSeekBar, float progress);
    }
}
