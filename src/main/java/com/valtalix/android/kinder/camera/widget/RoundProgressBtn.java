/*
 * Draws a progress ring, but only once progress is non-zero. It draws tick marks around the edge,
 * a one-decimal number in the centre derived from max minus progress, and a coloured arc or pie
 * covering progress out of max. Progress and max go through synchronized accessors. setProgress
 * requests a redraw with postInvalidate, so it can be called from a non-UI thread. Text colour,
 * size and ring width come from XML attributes; their setters take effect on the next draw.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;

import java.text.DecimalFormat;

/**
 * 显示的圆环
 */
public class RoundProgressBtn extends View {

    private Context context ;

    /**
     * 画笔对象
     */
    private Paint drawPaint;
    private Paint arcPaint;
    private Rect textBounds;
    /**
     * 文字的颜色
     */
    private int textColor;
    /**
     * 文字的大小
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最上面的progress
     */
    private float progress;
    /**
     * 最大进度
     */
    private float max;
    /**
     * 是否显示
     */
    private boolean showText;
    /**
     * 进度条风格
     */
    private int progressStyle;

    /**
     * Created on first draw and then reused; the pattern "##0.0" always shows one decimal place,
     * so 12 prints as "12.0".
     */
    private DecimalFormat decimalFormat;

    private boolean freeMode;

    public RoundProgressBtn(Context context) {
        this(context, null);
    }

    public RoundProgressBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        drawPaint = new Paint();
        arcPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppStyleables.Styleable.RoundProgressBtn);
        textColor = typedArray.getColor(R.styleable.RoundProgressBtn_roundTextColor,
                0xFF00FF00);
        textSize = typedArray.getDimension(R.styleable.RoundProgressBtn_roundTextSize,
                15);
        roundWidth = typedArray.getDimension(R.styleable.RoundProgressBtn_roundWidth, 5);
        // Read as an integer attribute, 100 by default, but stored as a float so the divisions in
        // onDraw stay in floating point.
        max = typedArray.getInteger(R.styleable.RoundProgressBtn_roundMax, 100);
        showText = typedArray.getBoolean(R.styleable.RoundProgressBtn_roundShowText, true);
        progressStyle = typedArray.getInt(R.styleable.RoundProgressBtn_roundProgressStyle, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Ring radius that keeps the stroke inside the view: width 200 and roundWidth 10 give
        // centre 100 and radius (int)(100 - 5 + 0.5) = 95.
        int radius = (int) (centre - roundWidth / 2 + 0.5); // 圆外层环形的半径

        // Tick marks follow an ellipse with these half-width and half-height radii, so they track
        // the view edge even when the view is not square.
        int outerRadius = getWidth() / 2;// 外层圆形的半径
        int outerRadiusY = getHeight() / 2;// 外层圆形的半径


        // With progress 0 the whole body is skipped and the view stays blank.
        if (progress != 0) {
            /*
             * 画布刻度
             */
            drawPaint.setColor(textColor);
            drawPaint.setStrokeWidth(2);
            drawPaint.setAntiAlias(true);
            float scaleLength = roundWidth;
            // 间隔角度
            for (float angle = 0; angle <= 360; angle += 10) {
                // Steps of 10 degrees from 0 through 360 inclusive give 37 ticks, with the first
                // and last on the same spot. Each tick starts on the edge and runs roundWidth
                // toward the centre. At 90 degrees it starts at (outerRadius, 2 * outerRadiusY),
                // the bottom edge, and ends roundWidth above it, since canvas y grows downward.
                double scale = angle / 180 * Math.PI;
                float canvasX = (float) (outerRadius * Math.cos(scale)) + outerRadius;
                float canvasY = (float) (outerRadiusY * Math.sin(scale)) + outerRadiusY;

                float scaleXEnd = (float) (scaleLength * Math.cos(scale));
                float scaleYEnd = (float) (scaleLength * Math.sin(scale));

                canvas.drawLine(canvasX, canvasY, canvasX - scaleXEnd, canvasY - scaleYEnd, drawPaint);
            }

            /*
             * 画最中间的文字
             */
            drawPaint.setStrokeWidth(0);
            drawPaint.setTextSize(textSize);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/DIN_Condensed_Bold.woff.ttf");
            drawPaint.setTypeface(typeface);
            // The centre number is the remaining amount divided by 1000: max 15000 and progress
            // 3000 give 12.0.
            float percent = ((max - progress) / 1000f);
            if (decimalFormat == null) {
                decimalFormat = new DecimalFormat("##0.0");
            }
            String percentStr = decimalFormat.format(percent);
            float textWidth = drawPaint.measureText(percentStr);

            if (textBounds == null) {
                textBounds = new Rect();
            }
            drawPaint.getTextBounds(percentStr, 0, percentStr.length(), textBounds);

            // Half the measured glyph height added to the centre, used as the baseline, roughly
            // centres the digits vertically.
            int textHeight = textBounds.height(); // 测量字体高度

            // Text appears only for style 0, when showText is set and the remaining value is
            // non-zero.
            if (showText && percent != 0 && progressStyle == 0) {
                canvas.drawText(percentStr, centre - textWidth / 2, textHeight/2+centre, drawPaint); // 画出进度文字
            }

            drawProgressArc(canvas,centre,radius,outerRadius,outerRadiusY,progressStyle);
        }
    }

    /**
     * 画圆弧
     * @param canvas
     */
    private void drawProgressArc(Canvas canvas,int centre, int radius, int outerRadius, int outerRadiusY,int progressStyle){
        arcPaint.setStrokeWidth(roundWidth+0.5f); // 设置圆环的宽度
        arcPaint.setAntiAlias(true); // 消除锯齿
        arcPaint.setColor(getResources().getColor(R.color.color_FF9DD6)); // 设置进度的颜色
        arcPaint.setStrokeCap(Paint.Cap.SQUARE); // 方形线帽
        // The box uses the horizontal centre for both axes, so the arc is vertically centred only
        // when the view is square.
        RectF effectView = new RectF(centre - radius,centre
                - radius, centre + radius, centre + radius);
        switch (progressStyle) {
            case 0:
                arcPaint.setStyle(Paint.Style.STROKE);
                // Starts at -90 degrees, the top, and sweeps clockwise by the progress share:
                // progress 25 of max 100 sweeps 90 degrees.
                canvas.drawArc(effectView, -90, 360 * progress / max, false,
                        arcPaint); // 根据进度画圆弧
                break;
            case 1:
                // Style 1 fills a pie slice from the centre instead of stroking a ring; any other
                // style value draws no arc.
                arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    canvas.drawArc(effectView, -90, 360 * progress / max, true,
                            arcPaint); // 根据进度画圆弧
                }
                break;
        }
    }

    /**
     * 设置进度条模式
     * @param isFree 是否是自由模式
     */
    public void setIsFreeMode(boolean isFree) {
        freeMode = isFree;
    }

    public synchronized float getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max 最大的进度值
     */
    public synchronized void setMax(float max) {
        // Negative values are ignored and the previous max is kept.
        if (max < 0) {
            return;
        }
        this.max = max;
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(float progress) {
        // Negative progress throws, and values above max are clamped to max, so stored progress
        // stays between 0 and max.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues the redraw on the UI thread, which is why this setter can be
            // called from other threads.
            postInvalidate();
        }

    }

    /**
     * Goes through setProgress, so it also triggers a redraw that leaves the view blank.
     */
    public synchronized void reset(){
        setProgress(0);
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Colour, size and ring width setters do not request a redraw; the new value shows on the next
     * draw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
