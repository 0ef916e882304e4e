/*
 * Draws one thumb of a RangeSeekBar, with an optional text bubble above it, and tests touches
 * against that thumb. Styling is read from the RangeSeekBar XML attributes at construction.
 * setBounds then places a ballSize square around a centre point and records the track length, and
 * setProgress, clamped to 0..1, moves the thumb by length times progress. During draw the canvas
 * is shifted by that amount and the text comes from the seek bar's state for this thumb. The
 * bubble is drawn only when updateIndicatorVisibility has made it visible, and the ball bitmap is
 * drawn after it.
 */
package com.valtalix.android.kinder.business.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.kwai.chat.components.utils.DensityUtils;
import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.BitmapUtils;

import java.text.DecimalFormat;

public class SeekBarIndicator {

    /**
     * Square box of the ball, set by setBounds as ballSize centred on the given point; top and
     * bottom stay absolute because draw only translates horizontally.
     */
    protected int left;
    protected int right;
    protected int top;
    protected int bottom;

    //进度 0~1
    protected float progress;

    //复位动画的当前值
    protected float animatedValue = 0f;

    //是否选中
    private boolean selected = false;

    //指示器显示模式
    private int indicatorMode;
    //indicator高度
    private int indicatorHeight;
    //indicator最小宽度
    private int indicatorMinWidth;
    //indicator与滚球之间的距离
    private int indicatorMargin;
    private int indicatorDrawableId;
    private int arrowSize;
    //字的大小
    private int textSize;
    // 文字的颜色
    private int textColor;
    private float cornerRadius;
    private int indicatorColor;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    //滚球Id
    private int ballDrawableId;
    private int ballSelectedDrawableId;
    private int ballSize;
    //选中的时候，球放大的倍数
    private float ballScale;

    /**
     * Track length in pixels; offset * progress is how far the thumb has moved from its start, and
     * draw, drawIndicator and isTouched all use it.
     */
    private int offset;
    //当前indicator是否可显示
    private boolean visible;
    /**
     * True for the left thumb, which reads state index 0; false reads index 1.
     */
    private boolean isMin;
    private RangeSeekBar seekBar;
    private ValueAnimator animator;
    private Paint paint;
    private Path indicatorPath;
    private Bitmap ballDrawable, ballSelectedDrawable;
    private Bitmap indicatorDrawable;
    /**
     * draw fills textBounds with getTextBounds and drawIndicator reads it, so measuring must come
     * first; indicatorRect is reused on every frame.
     */
    private Rect textBounds, indicatorRect;
    /**
     * When non-null, it replaces the text taken from the seek bar state.
     */
    private String indicatorText;
    private DecimalFormat decimalFormat;
    /**
     * String.format pattern applied last, with the chosen text as its only argument, e.g. "%s km"
     * turns "5" into "5 km".
     */
    private String indicatorFormat;

    /**
     * @param seekBar            RangeSeekBar
     * @param attrs              attrs
     * @param isMin              是否是左侧的滑球
     */
    public SeekBarIndicator(RangeSeekBar seekBar, AttributeSet attrs, boolean isMin) {
        indicatorPath = new Path();
        textBounds = new Rect();
        indicatorRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.seekBar = seekBar;
        this.isMin = isMin;
        // Order matters: validate needs indicatorMode, indicatorHeight and ballSize from the
        // attributes, and bitmap loading needs ballSize and the resource ids.
        loadAttributes(attrs);
        validate();
        initResources();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.RangeSeekBar);
        if (ta != null) {
            indicatorMargin = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_margin, 0);
            indicatorDrawableId = ta.getResourceId(R.styleable.RangeSeekBar_rsb_indicator_drawable, 0);
            // Mode defaults to 1, which updateIndicatorVisibility maps to hidden, so a bubble
            // appears only when rsb_indicator_show_mode is set.
            indicatorMode = ta.getInt(R.styleable.RangeSeekBar_rsb_indicator_show_mode, 1);
            indicatorHeight = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_height, 0);
            indicatorMinWidth = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_width, 0);
            textSize = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, DensityUtils.dpToPx(getContext(), 14f));
            textColor = ta.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, Color.WHITE);
            indicatorColor = ta.getColor(R.styleable.RangeSeekBar_rsb_indicator_background_color, ContextCompat.getColor(getContext(), R.color.colorAccent));
            paddingLeft = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_left, 0);
            paddingRight = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_right, 0);
            paddingTop = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_top, 0);
            paddingBottom = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_bottom, 0);
            arrowSize = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_arrow_size, 0);
            // An unset thumb drawable falls back to a built-in ball resource; an unset selected
            // drawable stays 0 and is never loaded.
            ballDrawableId = ta.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_drawable, R.drawable.controlbar_btn_ball);
            ballSelectedDrawableId = ta.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_inactivated_drawable, 0);
            ballSize = (int) ta.getDimension(R.styleable.RangeSeekBar_rsb_thumb_size, DensityUtils.dpToPx(getContext(), 26));
            ballScale = ta.getFloat(R.styleable.RangeSeekBar_rsb_thumb_scale_ratio, 1.0f);
            cornerRadius = ta.getDimension(R.styleable.RangeSeekBar_rsb_indicator_radius, 0f);
            // Returns the TypedArray to the framework; it must not be read after this.
            ta.recycle();
        }
    }

    private void validate() {
        // Mode 1 never shows the bubble, so only that mode may have no height; any other mode with
        // height 0 throws, both when constructed and on each setBounds.
        if (indicatorHeight <= 0 && indicatorMode != 1) {
            throw new IllegalArgumentException("if you want to show indicator, the indicatorHeight must > 0");
        }

        // Default arrow size is a quarter of the ball, e.g. an 80 px ball gives a 20 px arrow.
        if (arrowSize <= 0) {
            arrowSize = ballSize / 4;
        }

    }

    private Context getContext() {
        return seekBar.getContext();
    }

    private Resources getResources2() {
        // Null when the seek bar has no context; the ball setters then skip loading.
        return getContext() != null ? getContext().getResources() : null;
    }

    private void initResources() {
        setIndicatorDrawable(indicatorDrawableId);
        setBallDrawable(ballDrawableId);
        setBallSelectedDrawable(ballSelectedDrawableId);
    }

    /**
     * Re-running validate and initResources rebuilds the ball bitmaps at the current ballSize, so
     * setBallSize takes effect on the next setBounds. Example: xOffset 200, yOffset 100 and
     * ballSize 80 give left 160, right 240, top 60 and bottom 140.
     */
    protected void setBounds(int xOffset, int yOffset, int lineOffset) {
        validate();
        initResources();
        left = xOffset - ballSize / 2;
        right = ballSize / 2 + xOffset;
        top = yOffset - ballSize / 2;
        bottom = ballSize / 2 + yOffset;
        offset = lineOffset;
    }

    /**
     * Works in the space set up by draw, where x 0 is the ball's left edge, so ballSize / 2 is the
     * ball's centre.
     */
    private void drawIndicator(Canvas canvas, String indicatorTxt) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorColor);

        // Text width plus horizontal padding, raised to the minimum width when that is larger:
        // text 40 with padding 10 and 10 gives 60, and a minimum of 80 makes it 80.
        int indicatorCompleteWidth = textBounds.width() + paddingLeft + paddingRight;
        if (indicatorMinWidth > 0 && indicatorMinWidth >= indicatorCompleteWidth)
            indicatorCompleteWidth = indicatorMinWidth;

        // Centres the bubble on the ball and puts its bottom indicatorMargin above the ball's top
        // edge.
        indicatorRect.left = ballSize / 2 - indicatorCompleteWidth / 2;
        indicatorRect.top = bottom - indicatorHeight - ballSize - indicatorMargin;
        indicatorRect.right = indicatorRect.left + indicatorCompleteWidth;
        indicatorRect.bottom = indicatorRect.top + indicatorHeight;

        // Without a bitmap, a downward triangle is drawn with its tip at the bubble's base point,
        // and the bubble is then lifted by arrowSize so it rests on the triangle.
        if (indicatorDrawable == null) {
            int startX = ballSize / 2;
            int startY = bottom - ballSize - indicatorMargin;
            indicatorPath.reset();
            indicatorPath.moveTo(startX, startY);
            indicatorPath.lineTo(startX - arrowSize, startY - arrowSize);
            indicatorPath.lineTo(startX + arrowSize, startY - arrowSize);
            indicatorPath.close();
            canvas.drawPath(indicatorPath, paint);

            indicatorRect.bottom -= arrowSize;
            indicatorRect.top -= arrowSize;
        }

        // Keeps the bubble inside the track: dLeft is how far half the bubble sticks out past the
        // thumb's travel plus the line's left edge and a 1 dp margin. Example: width 80, travel
        // 10, line left 20, 1 dp of 3 px gives 40 - 10 - 20 + 3 = 13, so the bubble moves 13 px
        // right.
        int dx = 0;
        int dLeft = indicatorRect.width() / 2 - (int) (offset * progress) - seekBar.getLineLeft() + DensityUtils.dpToPx(getContext(), 1);
        int dRight = indicatorRect.width() / 2 - (int) (offset * (1 - progress)) - seekBar.getLinePaddingRight() + DensityUtils.dpToPx(getContext(), 1);
        // Left overflow is checked first; the shift to the left happens only when there is no left
        // overflow.
        if (dLeft > 0) {
            dx = dLeft;
            indicatorRect.left += dx;
            indicatorRect.right += dx;
        } else if (dRight > 0) {
            dx = -dRight;
            indicatorRect.left += dx;
            indicatorRect.right += dx;
        }

        // Background order: indicator bitmap, else a rounded rect when cornerRadius is positive,
        // else a plain rect, all in the indicator color.
        if (indicatorDrawable != null) {
            BitmapUtils.drawBitmap(canvas, indicatorDrawable, indicatorRect);
        } else if (cornerRadius > 0) {
            canvas.drawRoundRect(new RectF(indicatorRect), cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(indicatorRect, paint);
        }

        // Left padding decides the text x first, then right padding, otherwise the text is centred
        // within the computed width.
        int txtWidth = textBounds.width();
        int left;
        if (paddingLeft > 0) {
            left = indicatorRect.left + paddingLeft;
        } else if (paddingRight > 0) {
            left = indicatorRect.right - paddingRight - txtWidth;
        } else {
            left = indicatorRect.left + (indicatorCompleteWidth - txtWidth) / 2;
        }
        // Top padding decides the baseline first, then bottom padding, otherwise it is roughly
        // centred: height 60 and text height 20 put it 20 px above the bubble bottom, plus 1.
        int baseLineY;
        if (paddingTop > 0) {
            baseLineY = indicatorRect.top + textBounds.height() + paddingTop;
        } else if (paddingBottom > 0) {
            baseLineY = indicatorRect.bottom - textBounds.height() - paddingBottom;
        } else {
            baseLineY = indicatorRect.bottom - (indicatorHeight - textBounds.height()) / 2 + 1;
        }
        paint.setColor(textColor);
        canvas.drawText(indicatorTxt, left, baseLineY, paint);
    }

    /**
     * Shifts the canvas by the thumb's travel and then by left, so drawIndicator and drawBall work
     * relative to the ball's left edge; save and restore keep these shifts out of the seek bar's
     * other drawing.
     */
    protected void draw(Canvas canvas) {
        int offsetX = (int) (offset * progress);
        canvas.save();
        canvas.translate(offsetX, 0);
        IndicatorState[] indicatorStates = seekBar.getRangeSeekBarState();

        // An explicit indicatorText wins; otherwise this thumb's state value is formatted when a
        // DecimalFormat is set, else its state text is used.
        String indicatorTxt = indicatorText;
        if (isMin) {
            if (indicatorText == null) {
                if (decimalFormat != null) {
                    indicatorTxt = decimalFormat.format(indicatorStates[0].value);
                } else {
                    indicatorTxt = indicatorStates[0].text;
                }
            }
        } else {
            if (indicatorText == null) {
                if (decimalFormat != null) {
                    indicatorTxt = decimalFormat.format(indicatorStates[1].value);
                } else {
                    indicatorTxt = indicatorStates[1].text;
                }
            }
        }

        if (indicatorFormat != null) {
            indicatorTxt = String.format(indicatorFormat, indicatorTxt);
        }

        // Text size is set and the text measured before drawIndicator, because its layout reads
        // textBounds.
        paint.setTextSize(textSize);
        paint.getTextBounds(indicatorTxt, 0, indicatorTxt.length(), textBounds);

        canvas.translate(left, 0);
        // Mode 3 turns visibility on again on every frame, whatever earlier
        // updateIndicatorVisibility calls set.
        if (indicatorMode == 3) {
            updateIndicatorVisibility(true);
        }
        if (visible) {
            drawIndicator(canvas, indicatorTxt);
        }
        drawBall(canvas);
        canvas.restore();
    }

    /**
     * The selected bitmap is used only while selected and loaded. The y value centres the ball on
     * the progress line: line top 100, height 10 and ball 80 give 100 + (10 - 80) / 2 = 65.
     */
    private void drawBall(Canvas canvas) {
        if (ballSelectedDrawable != null && selected) {
            canvas.drawBitmap(ballSelectedDrawable, 0, seekBar.getLineTop() + (seekBar.getProgressHeight() - ballSize) / 2, null);
        } else if (ballDrawable != null) {
            canvas.drawBitmap(ballDrawable, 0, seekBar.getLineTop() + (seekBar.getProgressHeight() - ballSize) / 2, null);
        }
    }

    /**
     * Bounds are exclusive and only x is shifted by the travel: with left 160, right 240 and
     * travel 50, x must lie strictly between 210 and 290.
     */
    protected boolean isTouched(float x, float y) {
        int drawLeft = (int) (offset * progress), drawRight = drawLeft;
        return x > drawLeft + left && x < drawRight + right && y > top && y < bottom;
    }

    /**
     * Out-of-range values are clamped, so -0.2 becomes 0 and 1.3 becomes 1.
     */
    protected void setProgress(float progress) {
        if (progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        this.progress = progress;
    }

    //0：随触摸状态显示，1：不显示，2、3：总是显示
    protected void updateIndicatorVisibility(boolean fromUser) {
        switch (indicatorMode) {
            case 0:
                // In mode 0 the bubble shows only when the change came from the user.
                visible = fromUser;
                break;
            case 1:
                visible = false;
                break;
            case 2:
            case 3:
                visible = true;
                break;
            // Unknown modes leave visible as it was.
            default:
                break;
        }
    }

    /**
     * Cancels any running reset, then animates animatedValue from its current value to 0 and
     * invalidates the seek bar on each frame; the end listener pins the value at 0 and redraws
     * once more.
     */
    public void startResetAnimation() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(animatedValue, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                if (seekBar != null) {
                    seekBar.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatedValue = 0f;
                if (seekBar != null) {
                    seekBar.invalidate();
                }
            }
        });
        animator.start();
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
    }

    public void setDecimalFormat(String decimalFormat) {
        // Takes a DecimalFormat pattern, e.g. "0.0" shows 2.456 as 2.5; an invalid pattern makes
        // the constructor throw IllegalArgumentException.
        this.decimalFormat = new DecimalFormat(decimalFormat);
    }

    public void setIndicatorFormat(String format) {
        this.indicatorFormat = format;
    }

    public void setIndicatorDrawable(int resId) {
        // Id 0 is ignored and the current bitmap kept; the bitmap is decoded at its resource size
        // and later drawn into indicatorRect.
        if (resId != 0) {
            indicatorDrawableId = resId;
            indicatorDrawable = BitmapFactory.decodeResource(getResources2(), resId);
        }
    }

    public int getArrowSize() {
        return arrowSize;
    }

    public int getIndicatorMode() {
        return indicatorMode;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setBallSelectedDrawable(int resId) {
        // Skipped for id 0 or when there are no resources; the drawable is converted with ballSize
        // as the size.
        if (resId != 0 && getResources2() != null) {
            ballSelectedDrawableId = resId;
            ballSelectedDrawable = BitmapUtils.drawableToBitmap(ballSize, getResources2().getDrawable(resId));
        }
    }

    public void setBallDrawable(int resId) {
        if (resId != 0 && getResources2() != null) {
            ballDrawableId = resId;
            ballDrawable = BitmapUtils.drawableToBitmap(ballSize, getResources2().getDrawable(resId));
        }
    }

    public int getBallSize() {
        return ballSize;
    }

    /**
     * Bitmaps are not rebuilt here; the next setBounds does that.
     */
    public void setBallSize(int ballSize) {
        this.ballSize = ballSize;
    }

    /**
     * drawBall uses the selected bitmap while this is true, if one was loaded.
     */
    protected void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getBallScale() {
        return ballScale;
    }

}
