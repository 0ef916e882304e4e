/*
 * A touch layer that turns gestures into FocusMeteringListener callbacks and draws a shrinking
 * focus ring. A GestureDetector sees every event first. It reports a confirmed single tap with a
 * focus square of mFocusSize centered on the tap, and it reports a double tap and a mostly
 * horizontal fling. Events the detector does not consume go raw to the listeners and then to the
 * two-finger pinch tracking. Between onZoomStart and onZoomEnd, each pinch move reports the ratio
 * of the new finger spacing to the previous one. startFocusAnimation animates the ring radius, and
 * onDraw paints the ring at the last tap point.
 */
package com.valtalix.android.kinder.camera.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FocusMeteringView extends View {
    private int mColor, mPointerCount;
    /**
     * mPinchDistance is the finger spacing at the previous pinch step; mSettledRadius is where the
     * last ring animation ended, which onDraw compares mCurrentRadius against.
     */
    private float mSettledRadius, mCurrentRadius, mFocusSize, mStrokeWidth, mRingPadding, mPinchDistance, mDownX, mDownY;
    private int mFocusX, mFocusY, mTouchSlop;
    private Paint mPaint;
    private PorterDuffXfermode mSrcXfermode, mClearXfermode;
    private ValueAnimator mRadiusAnimator;
    private List<FocusMeteringListener> mListeners;
    /**
     * Null until the first confirmed tap, so onDraw draws nothing before then.
     */
    private Rect mFocusRect;
    private Disposable mDisposable;
    /**
     * True between onZoomStart and the matching onZoomEnd, so notifyZoomEnd reports each zoom
     * once.
     */
    private boolean mZooming;

    /**
     * Any event this detector consumes skips the listeners' onTouchEvent and the pinch bookkeeping
     * in onTouchEvent.
     */
    GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            for (FocusMeteringListener listener : mListeners) {
                listener.onDoubleClick((int) e.getRawX(), (int) e.getRawY());
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false lets the up event of a tap continue to the pinch bookkeeping in
            // onTouchEvent.
            return false;
        }

        // Runs only after the double-tap timeout passes with no second tap. The square is in view
        // coordinates; with size 50, a tap at (200, 300) gives (175, 275, 225, 325).
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //记录对焦区域并通知监听者
            mFocusX = (int) e.getX();
            mFocusY = (int) e.getY();
            mFocusRect = new Rect(mFocusX - (int) mFocusSize / 2,
                    mFocusY - (int) mFocusSize / 2,
                    mFocusX + (int) mFocusSize / 2,
                    mFocusY + (int) mFocusSize / 2);
            for (FocusMeteringListener listener : mListeners) {
                listener.onClick(new Rect[]{mFocusRect}, (int) e.getRawX(), (int) e.getRawY());
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                float velocityY) {
            // A fling counts only when it is mostly horizontal and faster than mTouchSlop pixels
            // per second; a leftward fling has negative velocityX and reports seekLeft true. Both
            // branches return true, so the detector consumes the up event of every fling.
            if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > mTouchSlop) {
                for (FocusMeteringListener listener : mListeners) {
                    listener.onHorizontalScroll(velocityX < 0);
                }
                return true;
            }
            return true;
        }
    });

    public FocusMeteringView(Context context) {
        this(context, null);
    }

    public FocusMeteringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusMeteringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dimension defaults are raw pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.FocusMeteringView);
        mColor = typedArray.getColor(R.styleable.FocusMeteringView_focusColor, Color.WHITE);
        mFocusSize = typedArray.getDimension(R.styleable.FocusMeteringView_focusSize, 50);
        mRingPadding = typedArray.getDimension(R.styleable.FocusMeteringView_focusRingPadding, 10);
        mStrokeWidth = typedArray.getDimension(R.styleable.FocusMeteringView_focusStrokeWidth, 2);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);

        mClearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mSrcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

        mListeners = new ArrayList<>();

        ViewConfiguration vc = ViewConfiguration.get(context);
        // Holds the scaled overscroll distance; in this class it serves only as the velocity
        // threshold in onFling.
        mTouchSlop = vc.getScaledOverscrollDistance();
    }

    public void addListener(FocusMeteringListener listener) {
        mListeners.add(listener);
    }

    /** Drops the listeners and stops the focus ring, for a page that goes away. */
    public void release() {
        mListeners.clear();
        if (mRadiusAnimator != null) {
            mRadiusAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        for (FocusMeteringListener listener : mListeners) {
            listener.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on the down keeps the rest of the gesture coming to this view.
                mPointerCount = 1;
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            //两根以上手指按下屏幕
            case MotionEvent.ACTION_POINTER_DOWN:
                mPointerCount++;
                try {
                    // getX(1) throws IllegalArgumentException when the event holds fewer than two
                    // pointers; the event is then declined and no zoom starts.
                    mPinchDistance = spacing(event);
                } catch (IllegalArgumentException e) {
                    Log.e("FocusMeteringView", "onTouchEvent: ACTION_POINTER_DOWN err=" + e.getMessage());
                    return false;
                }
                mZooming = true;
                for (FocusMeteringListener listener : mListeners) {
                    listener.onZoomStart();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Each move reports the ratio against the previous move, not against the pinch
                // start; a spacing that grows from 200 px to 220 px reports 1.1.
                if (mPointerCount >= 2) {
                    // 处理多点触控的移动
                    float newDistance;
                    try {
                        newDistance = spacing(event);
                    } catch (IllegalArgumentException e) {
                        return false;
                    }
                    for (FocusMeteringListener listener : mListeners) {
                        listener.onZoomProcess(newDistance / mPinchDistance);
                    }
                    mPinchDistance = newDistance;
                }
                return true;
            //多点手指松开
            case MotionEvent.ACTION_POINTER_UP:
                mPointerCount--;
                break;
            //单点手指松开
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPointerCount = 0;
                notifyZoomEnd();
                mZooming = false;
                break;
            default:
                break;
        }
        // Lifting fingers until one remains closes the zoom; down and move return earlier and
        // never get here.
        if (mPointerCount == 1) {
            notifyZoomEnd();
            mZooming = false;
        }
        return true;
    }

    private void notifyZoomEnd() {
        if (mZooming) {
            for (FocusMeteringListener listener : mListeners) {
                listener.onZoomEnd();
            }
        }
    }

    /**
     * 触碰两点间距离
     *
     * @return 距离
     */
    private float spacing(MotionEvent event) {
        // Uses pointers 0 and 1 only, so a third finger is ignored; points 3 px and 4 px apart
        // give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void startFocusAnimation() {
        startFocusAnimation2();
    }

    /**
     * 自定义的聚焦动画
     */
    private void startFocusAnimation2() {
        // With a size of 50 the radius is 25, and the ring shrinks from 37.5 to 20 over 150 ms,
        // accelerating.
        int radius = (int) (mFocusSize / 2);
        mRadiusAnimator = ValueAnimator.ofFloat(radius * 1.5F, radius * 0.8F);
        mRadiusAnimator.setInterpolator(new AccelerateInterpolator());
        mRadiusAnimator.setDuration(150);
        mRadiusAnimator.addUpdateListener(animation -> {
            mCurrentRadius = (Float) animation.getAnimatedValue();
            postInvalidate();
        });
        mRadiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Recording the end value lets onDraw tell that the ring has settled.
                mSettledRadius = mCurrentRadius;
            }
        });
        mRadiusAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFocusRect != null) {
            //绘制对焦框
            canvas.drawCircle(mFocusX, mFocusY, mCurrentRadius, mPaint);
            // After a frame is drawn at the settled radius, the radius drops to 0, so the next
            // redraw paints the ring at radius 0 at the tap point.
            if (mCurrentRadius == mSettledRadius) {
                mCurrentRadius = 0;
            }
        }
    }


    /**
     * Listeners run in the order addListener added them, and release() removes them all.
     */
    public interface FocusMeteringListener {

        /**
         * 单击后对焦
         * <p>
         * rect 中的坐标以当前View的左上角为原点。
         *
         * @param rect 点击处对焦区域 rect.exactCenterX(),rect.exactCenterY() 可作为区域中心点
         */
        void onClick(Rect[] rect, int rawX, int rawY);

        /**
         * 双指缩放过程
         *
         * @param pinchScale 当前两指距离与上一次两指距离比例（放大大于1，缩小小于1）
         */
        void onZoomProcess(float pinchScale);

        /**
         * 开始进行放大操作
         */
        void onZoomStart();

        /**
         * 结束放大操作
         */
        void onZoomEnd();

        /**
         * 横向滑动事件（一个或多个手指）
         *
         * @param seekLeft true:向左滑动 false:向右滑动
         */
        void onHorizontalScroll(boolean seekLeft);

        /**
         * 双击
         */
        void onDoubleClick(int rawX, int rawY);

        /**
         * 手势检测未消耗的触摸事件，
         * 在本View自身处理之前回调
         */
        void onTouchEvent(MotionEvent event);
    }
}
