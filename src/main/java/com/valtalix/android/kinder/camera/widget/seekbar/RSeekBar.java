/*
 * A horizontal slider view that keeps its position as a fraction from 0 to 1 of the padded track
 * and maps it linearly onto an integer range from min to max. Touch events and the progress
 * setters both go through setProgressClamped. That method clamps the fraction, reports the mapped
 * value to the listener and triggers a redraw. onDraw then paints the background line, the
 * gradient progress line, an optional tick at the "most suitable" value, the thumb drawable and,
 * optionally, the number above the thumb.
 */
package com.valtalix.android.kinder.camera.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class RSeekBar extends View {

    private static final String TAG = RSeekBar.class.getSimpleName();

    private int minProgress = 0;         //最小值
    private int maxProgress = 100;        //最大值
    /**
     * Stored as a fraction of the track, from 0 to 1, not in min/max units. onDraw and the
     * listener convert it back to an integer.
     */
    private float progress;      //当前进度

    private int progressWidth = 18;
    private int progressColor = Color.WHITE;
    private boolean showText;

    private int bgWidth = 10;
    private int bgColor = getResources().getColor(R.color.color_33ffffff);
    private int mostSuitableColor = getResources().getColor(R.color.white);
    /**
     * Also a fraction of the track, set by setMostSuitable. Unlike progress, it is never clamped.
     */
    private float mostSuitable;
    private int mostSuitableWidth = 2;

    private Drawable thumbDrawable;

    /**
     * When true, the progress line starts at the view's horizontal center instead of the left
     * padding, so it can extend either way.
     */
    private boolean middle;

    private int textSize = 14;
    private int textColor = Color.WHITE;

    private Paint bgPaint;
    private Paint mostSuitablePaint; //最合适的滤镜笔刷
    private Paint progressPaint;
    private Paint textPaint;

    private boolean drawMostSuitable;

    private int gradientStart;
    private int gradientEnd;
    /**
     * Built lazily on the first draw from the canvas size and then kept. A later size change does
     * not rebuild it.
     */
    private LinearGradient gradient;


    /**
     * This constructor skips initAttributes, so showText keeps its default of false.
     */
    public RSeekBar(Context context) {
        super(context);
        initPaints(context);
    }


    public RSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints(context);
    }

    public RSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints(context);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        //初始化其它自定义属性...
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.RSeekBar);
        // Only showText is read, defaulting to true. The one-argument constructor skips this
        // method, so showText stays false there.
        showText = a.getBoolean(R.styleable.RSeekBar_rSeekBarShowText, true);
        a.recycle();
    }

    private void initPaints(Context context) {
        // These replace the pixel defaults of the field initializers with density-scaled values,
        // before the paints read them.
        bgWidth = ViewUtils.dpToPx(1.2f);
        mostSuitableWidth = ViewUtils.dpToPx(1);
        progressWidth = ViewUtils.dpToPx(2.5f);

        thumbDrawable = context.getResources().getDrawable(R.drawable.seek_arc_control_selector);
        // The bounds are centered on the origin, about 8dp each way. onDraw translates the canvas
        // to the progress point, so the thumb ends up centered on it.
        thumbDrawable.setBounds(dpToPx(getContext(), -8), dpToPx(getContext(), -8), dpToPx(getContext(), 8), dpToPx(getContext(), 8));

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        mostSuitablePaint = new Paint();
        mostSuitablePaint.setColor(mostSuitableColor);
        mostSuitablePaint.setAntiAlias(true);
        mostSuitablePaint.setStyle(Paint.Style.STROKE);
        mostSuitablePaint.setStrokeWidth(mostSuitableWidth);
        mostSuitablePaint.setStrokeCap(Paint.Cap.SQUARE);

        progressPaint = new Paint();
        gradientStart = context.getResources().getColor(R.color.gradient_red_start);
        gradientEnd = context.getResources().getColor(R.color.gradient_red_end);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(getContext(), textSize));
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 8dp at density 2.75 gives 22.5, which becomes 22.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient == null) {
            int[] colors = new int[3];
            float[] positions = new float[3];
            colors[0] = gradientStart;
            colors[1] = gradientEnd;
            positions[0] = 0;
            positions[1] = 1;
            gradient = new LinearGradient(0, 0, canvas.getWidth(), canvas.getHeight(), colors, positions, Shader.TileMode.CLAMP);
            progressPaint.setShader(gradient);
        }

        // The track runs between the left and right padding. Progress maps onto this width, not
        // onto the whole view.
        int startWidth = getPaddingLeft();
        int endWidth = getMeasuredWidth() - getPaddingRight();
        int totalWidth = endWidth - startWidth;
        float centerHeight = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        //绘制进度条背景
        canvas.drawLine(startWidth, centerHeight, endWidth, centerHeight, bgPaint);
        //绘制当前进度条
        float drawProgressX = (float) totalWidth * progress + startWidth;

        // drawProgressX is progress times the track width plus the left padding. For example, a
        // 0.25 fraction on a 200px track with 20px padding lands at x = 70.
        if (!middle) {
            canvas.drawLine(startWidth, centerHeight, drawProgressX, centerHeight, progressPaint);
        } else {
            canvas.drawLine(centerX, centerHeight, drawProgressX, centerHeight, progressPaint);
        }

        //绘制当前最合适的进度节点
        if (drawMostSuitable) {
            // The tick is a vertical line about 3dp above and below the track center, at the
            // mostSuitable fraction of the track.
            canvas.drawLine((float) totalWidth * mostSuitable + startWidth, centerHeight - ViewUtils.dpToPx(3), (float) totalWidth * mostSuitable + startWidth, centerHeight + ViewUtils.dpToPx(3), mostSuitablePaint);
        }

        //绘制控制点
        canvas.translate(drawProgressX, centerHeight);
        // The canvas was just translated to the progress point and is not restored afterwards. The
        // thumb and the text below are therefore drawn in coordinates relative to the thumb
        // center.
        thumbDrawable.draw(canvas);

        //绘制进度数字
        if (showText) {
            // textColor is applied on every draw so that setEnabled's choice between white and
            // transparent takes effect.
            textPaint.setColor(textColor);
            // The value is truncated, not rounded. For example, min 0, max 100 and a fraction of
            // 0.456 show 45.
            int showProgress = (int) ((maxProgress - minProgress) * progress + minProgress);
            String showProgressText = String.valueOf(showProgress);
            Rect rect = new Rect();
            textPaint.getTextBounds(showProgressText, 0, showProgressText.length(), rect);

            // This centers the text horizontally over the thumb. The baseline sits the text height
            // plus 2dp above the thumb center.
            canvas.drawText(String.valueOf(showProgress), -rect.width() / 2f, -rect.height() - dpToPx(getContext(), 2), textPaint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The text only changes color when it is shown. A disabled bar hides its number by drawing
        // it transparent.
        if (showText) {
            textColor = enabled ? Color.WHITE : Color.TRANSPARENT;
        }
        super.setEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event asks the parent not to intercept, so a scrolling container cannot take over a
        // drag. UP and CANCEL release the request.
        getParent().requestDisallowInterceptTouchEvent(true);
        // A disabled bar ignores the gesture but still consumes it, because the method returns
        // true.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The start callback fires before the first progress change, so listeners see
                    // start, change and then stop in that order.
                    notifyStartTracking();
                    updateFromTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateFromTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    notifyStopTracking();
                    setPressed(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    notifyStopTracking();
                    setPressed(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }


        //必须要true，要不然MOVE/UP无法响应
        return true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setPressed in updateFromTouch changes the drawable state. This pushes that state into
        // the thumb selector so its pressed look appears while dragging.
        if (thumbDrawable != null && thumbDrawable.isStateful()) {
            int[] state = getDrawableState();
            thumbDrawable.setState(state);
        }
        invalidate();
    }

    private void notifyStartTracking() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    private void notifyStopTracking() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    private void updateFromTouch(MotionEvent m) {
        // Pressed stays true until UP or CANCEL clear it.
        setPressed(true);
        float newProgress = positionToProgress(m.getX(), m.getY());

        applyProgress(newProgress, true);
    }

    /**
     * 触摸点转成进度
     */
    private float positionToProgress(float x, float y) {
        // Only x is used. The result can fall outside 0 to 1 when the finger is past either end,
        // and setProgressClamped then limits it. For example, padding 20 each side on a width of
        // 220 gives a 180px track, and x = 110 gives 0.5.
        float tmpProgress = (x - getPaddingLeft()) / (getMeasuredWidth() - getPaddingRight() - getPaddingLeft());

        return tmpProgress;
    }

    private void applyProgress(float newProgress, boolean forward) {
        setProgressClamped(newProgress, forward);
    }

    private void setProgressClamped(float newProgress, boolean fromProgress) {
        // These two steps clamp the fraction to the range from 0 to 1.
        progress = newProgress > 1 ? 1 : newProgress;
        progress = progress < 0 ? 0 : progress;

        if (listener != null) {
            // The listener gets the same truncated integer that onDraw displays, together with the
            // flag passed in. Touch passes true and setProgress passes false.
            int showProgress = (int) ((maxProgress - minProgress) * progress + minProgress);
            listener.onProgressChanged(this, showProgress, fromProgress);
        }

        invalidate();


    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        listener = l;
    }

    private OnSeekArcChangeListener listener;

    public interface OnSeekArcChangeListener {

        /**
         * Callers pass an int here, so progress always arrives with no fractional part.
         */
        void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser);

        void onStartTrackingTouch(RSeekBar seekArc);

        void onStopTrackingTouch(RSeekBar seekArc);
    }

    ///////////////////////////////////////////////////////////////////////////
    // get/set
    ///////////////////////////////////////////////////////////////////////////

    public int getProgressWidth() {
        return progressWidth;
    }

    public void setProgressWidth(int mProgressWidth) {
        this.progressWidth = mProgressWidth;
        progressPaint.setStrokeWidth(mProgressWidth);
    }

    public int getMax() {
        return maxProgress;
    }

    /**
     * Only the mapping changes. The stored fraction stays the same, so the thumb does not move but
     * the displayed number does.
     */
    public void setMax(int mMax) {
        this.maxProgress = mMax;
        postInvalidate();//需要在主线程和子线程都可以调用的
    }

    public void setMin(int mMin) {
        this.minProgress = mMin;
        postInvalidate();//需要在主线程和子线程都可以调用的
    }

    public void setMiddle(boolean middle) {
        this.middle = middle;
        postInvalidate();//需要在主线程和子线程都可以调用的
    }

    /**
     * 实际进度=(当前进度-min)/(max-min)
     */
    public void setProgress(float progress) {
        // This converts a value in min/max units into a fraction. For example, min -50, max 50 and
        // progress 0 give 0.5. Max must differ from min.
        this.progress = (progress - minProgress) / (maxProgress - minProgress);
        setProgressClamped(this.progress, false);
    }

    public void setMostSuitable(float mostSuitable) {
        // This uses the same conversion as setProgress, with the current min and max, so the tick
        // has to be set again after they change.
        this.mostSuitable = (mostSuitable - minProgress) / (maxProgress - minProgress);
        postInvalidate();//需要在主线程和子线程都可以调用的
    }

    public void setDrawMostSuitable(boolean drawMostSuitable) {
        this.drawMostSuitable = drawMostSuitable;
        postInvalidate();//需要在主线程和子线程都可以调用的
    }

    public void setProgressTextColor(int color) {
        textColor = color;
        textPaint.setColor(progressColor);
        postInvalidate();//需要在主线程和子线程都可以调用的
    }

}
