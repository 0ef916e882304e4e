/*
 * Draws and tracks one thumb of a two-thumb range seek bar, along with an optional indicator
 * bubble above it. The constructor reads styled attributes, validates the indicator settings and
 * decodes the thumb and bubble bitmaps. setThumbBounds must then place the thumb before draw or
 * isInside give sensible results. Progress in [0,1] times the track width (position) gives the
 * horizontal offset: draw translates the canvas by it, and isInside adds it to the touch box.
 * Bubble text comes from a fixed string or from the parent's state array (entry 0 for the left
 * thumb, 1 for the right), optionally passed through a DecimalFormat and a format string.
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
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.kwai.chat.base.utils.DisplayUtils;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.ResourceIds;
import com.valtalix.android.kinder.utils.BitmapUtils;

import java.text.DecimalFormat;

public class SeekBarThumb {

    // floa类型的进度，[0-1]
    protected float progress;
    /**
     * Driven toward 0 by animateReset, which invalidates the parent on each step.
     */
    protected float animatedOffset = 0;
    // 规定滚动条图片显示的宽与高
    protected int thumbTop;
    /**
     * These bounds, with thumbTop and thumbBottom, form a thumbSize square centred on the point
     * given to setThumbBounds, before the progress offset is added.
     */
    protected int thumbLeft;
    protected int thumbRight;
    protected int thumbBottom;

    /**
     * When false and a secondary bitmap exists, the secondary image is drawn instead of the
     * primary one.
     */
    private boolean pressed = false;
    /**
     * Picks which entry of the parent's state array supplies the bubble text: 0 when true, 1
     * otherwise.
     */
    private boolean leftThumb;

    private RangeSeekBar rangeSeekBar;
    // 进度条图片ID
    private int thumbResId;
    private int thumbSize;
    // 滑块的缩放比例
    private float thumbScale;
    private Bitmap primaryThumbBitmap;
    private Bitmap secondaryThumbBitmap;
    private Bitmap indicatorBitmap;
    // 提示信息显示模式
    private int indicatorMode;
    // 气泡的高度
    private int indicatorHeight;
    private int indicatorMinWidth;
    // 气泡填充的颜色
    private int indicatorColor;
    // 气泡中字符的大小
    private int textSize;
    private int textColor;
    // 弹出气泡里的内容
    private String indicatorText;
    // 气泡距离进度条的距离
    private int indicatorMargin;
    // 未按压时的滑块图片ID
    private int secondaryThumbResId;
    // 自定义选中气泡的背景资源ID
    private int indicatorResId;
    // 是否显示气泡
    private boolean indicatorShown;
    // 格式化数字的显示
    private DecimalFormat decimalFormat;
    // 格式化文本的输出
    private String textFormat;
    // 气泡内文字的padding值
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    // 气泡提示图的圆角
    private float cornerRadius;
    // 提示气泡小三角形的高度
    private int arrowSize;
    /**
     * Track width in pixels, set by setThumbBounds; times progress it gives the thumb's horizontal
     * offset, e.g. width 400 and progress 0.25 gives 100.
     */
    private int position;

    // 以下变成均为onDraw()函数执行才过创建,为了提升效率放到外部的对象,防止每次onDraw()都会执行创建对象操作
    private Path indicatorPath = new Path();
    private Rect textBounds = new Rect();
    private Rect indicatorRect = new Rect();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    /**
     * Attributes must be read before validateIndicator checks them, and the bitmaps are decoded at
     * the thumbSize read from them.
     */
    public SeekBarThumb(RangeSeekBar parent, AttributeSet attrs, boolean leftThumb) {
        rangeSeekBar = parent;
        this.leftThumb = leftThumb;
        readAttributes(attrs);
        validateIndicator();
        loadBitmaps();
    }

    private void readAttributes(AttributeSet attrs) {

        // indicatorMode defaults to 1 (no bubble), so the default height of 0 passes validation.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.RangeSeekBarStyleable.RangeSeekBar);

        // If the array is null every field keeps its Java default, so thumbSize and thumbScale
        // stay 0 instead of taking the 26dp and 1.0 defaults.
        if (a != null) {
            indicatorMargin = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_margin, 0);
            indicatorResId = a.getResourceId(R.styleable.RangeSeekBar_rsb_indicator_drawable, 0);
            indicatorMode = a.getInt(R.styleable.RangeSeekBar_rsb_indicator_show_mode, 1);
            indicatorHeight = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_height, 0);
            indicatorMinWidth = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_width, 0);
            textSize = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, DisplayUtils.dpToPx(getContext(), 14.0F));
            textColor = a.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, 0xffffffff);
            indicatorColor = a.getColor(R.styleable.RangeSeekBar_rsb_indicator_background_color, ContextCompat.getColor(getContext(), R.color.colorAccent));
            paddingLeft = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_left, 0);
            paddingRight = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_right, 0);
            paddingTop = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_top, 0);
            paddingBottom = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_bottom, 0);
            arrowSize = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_arrow_size, 0);
            thumbResId = a.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_drawable, R.drawable.k_controlbar_btn_ball);
            secondaryThumbResId = a.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_inactivated_drawable, 0);
            thumbSize = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_size, DisplayUtils.dpToPx(getContext(), 26.0F));
            thumbScale = a.getFloat(R.styleable.RangeSeekBar_rsb_thumb_scale_ratio, 1.0f);
            cornerRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_radius, 0);
            // The array goes back to the framework here and must not be read afterwards.
            a.recycle();
        }
    }

    /**
     * Throws when a bubble mode has no positive height. It also fills a missing arrow size with a
     * quarter of the thumb size, e.g. a 52px thumb gives a 13px arrow.
     */
    private void validateIndicator() {
        // 模式1为不显示气泡，其余模式需要气泡高度
        if (indicatorHeight <= 0 &&
                indicatorMode != 1) {
            throw new IllegalArgumentException("if you want to show indicator, the indicatorHeight must > 0");
        }

        if (arrowSize <= 0) {
            arrowSize = thumbSize / 4;
        }
    }

    private Context getContext() {
        return rangeSeekBar.getContext();
    }

    private Resources getResources2() {
        // Returns null when the parent has no context; both thumb bitmap setters check for this
        // and skip loading.
        return getContext() != null ? getContext().getResources() : null;
    }

    /**
     * Each setter returns early for resource id 0, so an absent drawable leaves the matching
     * bitmap unchanged.
     */
    private void loadBitmaps() {
        setIndicatorResId(indicatorResId);
        setThumbResId(thumbResId);
        setSecondaryThumbResId(secondaryThumbResId);
    }

    /**
     * Centres the touch box on (lLeft, lTop) using integer halves, e.g. size 26 at (40, 30) gives
     * left 27, right 53, top 17, bottom 43. Validation and bitmap loading run again first, so a
     * size set through setThumbSize takes effect here.
     */
    protected void setThumbBounds(int lLeft, int lTop, int width) {
        validateIndicator();
        loadBitmaps();

        thumbLeft = lLeft - thumbSize / 2;
        thumbRight = thumbSize / 2 + lLeft;
        thumbTop = lTop - thumbSize / 2;
        thumbBottom = thumbSize / 2 + lTop;
        position = width;
    }

    /**
     * Coordinates are relative to the canvas that draw has already shifted by the progress offset
     * and by thumbLeft, so x = thumbSize/2 is the thumb's centre.
     */
    private void drawIndicator(Canvas canvas, String text) {
        // 绘制圆角矩形
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorColor);

        // Width is the text width plus horizontal padding, raised to indicatorMinWidth when that
        // is larger, e.g. text 30 plus padding 10 with a minimum of 60 gives 60.
        int width = textBounds.width() + paddingLeft + paddingRight;
        if (indicatorMinWidth > 0 && indicatorMinWidth >= width) {
            width = indicatorMinWidth;
        }

        // Centres the bubble on the thumb; its bottom lands indicatorMargin above the thumb's top
        // edge (thumbBottom - thumbSize).
        int left = thumbSize / 2 - width / 2;
        indicatorRect.left = left;
        indicatorRect.top = thumbBottom - indicatorHeight - thumbSize - indicatorMargin;
        indicatorRect.right = indicatorRect.left + width;
        indicatorRect.bottom = indicatorRect.top + indicatorHeight;

        // Without a custom image, a filled triangle is drawn with its tip at the bubble's current
        // bottom and its base arrowSize higher and 2*arrowSize wide. The rect is then lifted by
        // arrowSize so it rests on that base.
        if (indicatorBitmap == null) {
            /*
             这是小三角形
             * p1  p2
             * p3
             * */
            int y = thumbBottom - thumbSize - indicatorMargin;
            int centerX = thumbSize / 2;
            int pointX1 = centerX - arrowSize;
            int pointX3 = centerX + arrowSize;
            int pointY2 = y - arrowSize;
            indicatorPath.reset();
            indicatorPath.moveTo(centerX, y);
            indicatorPath.lineTo(pointX1, pointY2);
            indicatorPath.lineTo(pointX3, pointY2);
            indicatorPath.close();//闭合
            canvas.drawPath(indicatorPath, paint);

            indicatorRect.bottom -= arrowSize;
            indicatorRect.top -= arrowSize;
        }
        int px = DisplayUtils.dpToPx(getContext(), 1.0F);
        // dleft measures how far the bubble's left half would stick out past the track's left end,
        // with a 1dp allowance; dRight does the same for the right end. A positive value shifts
        // the bubble inward, and left overflow wins. E.g. bubble width 80, progress 0, lineLeft 20
        // and 1dp = 2px give 40 - 0 - 20 + 2 = 22, so the bubble moves right by 22.
        int dleft = indicatorRect.width() / 2 - (int) (position * progress) - rangeSeekBar.getLineLeft() + px;
        int dRight = indicatorRect.width() / 2 - (int) (position * (1 - progress)) - rangeSeekBar.getLinePaddingRight() + px;

        if (dleft > 0) {
            indicatorRect.left += dleft;
            indicatorRect.right += dleft;
        } else if (dRight > 0) {
            indicatorRect.left -= dRight;
            indicatorRect.right -= dRight;
        }

        // A custom image fills the rect; otherwise the fill colour set above paints a rounded rect
        // when cornerRadius is positive, else a square one.
        if (indicatorBitmap != null) {
            BitmapUtils.drawBitmapInRect(canvas, indicatorBitmap, indicatorRect);
        } else if (cornerRadius > 0) {
            RectF rectF = new RectF(indicatorRect);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(indicatorRect, paint);
        }

        // 绘制文本
        int xx;
        // Left padding anchors the text to the left edge; failing that, right padding anchors it
        // to the right edge; failing both, the text is centred in the bubble width.
        if (paddingLeft > 0) {
            xx = indicatorRect.left + paddingLeft;
        } else if (paddingRight > 0) {
            xx = indicatorRect.right - paddingRight - textBounds.width();
        } else {
            xx = indicatorRect.left + (width - textBounds.width()) / 2;
        }
        // drawText takes a baseline, so top padding adds the text height below the top edge. With
        // no vertical padding, the baseline sits half the spare height above the bottom, plus 1px:
        // e.g. height 40, text 14 and bottom 100 give 100 - 13 + 1 = 88.
        int yy = paddingTop > 0 ? (indicatorRect.top + textBounds.height() + paddingTop) :
                (paddingBottom > 0 ? (indicatorRect.bottom - textBounds.height() - paddingBottom) :
                        (indicatorRect.bottom - (indicatorHeight - textBounds.height()) / 2 + 1));

        paint.setColor(textColor);
        canvas.drawText(text, xx, yy, paint);
    }

    protected void draw(Canvas canvas) {
        // Both canvas shifts, by position*progress and then by thumbLeft, sit inside save/restore
        // so they do not carry over into later drawing on the same canvas.
        int offset = (int) (position * progress);
        canvas.save();
        canvas.translate(offset, 0);
        String text;
        // When indicatorText is null, the text comes from the parent's state entry for this thumb.
        // That value is formatted by decimalFormat if one was set; otherwise the entry's ready
        // text is used.
        RangeSeekBarState[] stateDatas = rangeSeekBar.getRangeSeekBarState();
        text = indicatorText;
        if (leftThumb) {
            if (indicatorText == null) {
                if (decimalFormat != null) {
                    text = decimalFormat.format(stateDatas[0].value);
                } else {
                    text = stateDatas[0].text;
                }
            }
        } else {
            if (indicatorText == null) {
                if (decimalFormat != null) {
                    text = decimalFormat.format(stateDatas[1].value);
                } else {
                    text = stateDatas[1].text;
                }
            }
        }

        // The text is the format's only argument, e.g. "%s km" turns "12" into "12 km".
        if (textFormat != null) {
            text = String.format(textFormat, text);
        }

        paint.setTextSize(textSize);
        // drawIndicator sizes and places the bubble from these bounds, so they must be measured at
        // the current text size each frame.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        canvas.translate(thumbLeft, 0);

        // Mode 3 sets the visibility flag on every frame rather than waiting for a touch to call
        // updateIndicatorShown.
        if (indicatorMode == 3) {
            updateIndicatorShown(true);
        }

        if (indicatorShown) {
            drawIndicator(canvas, text);
        }

        // The thumb is drawn after the bubble, so it paints over any overlap.
        drawThumbBitmap(canvas);
        canvas.restore();
    }

    /**
     * x is 0 because draw has already translated the canvas. The top is centred on the progress
     * line: lineTop plus half of (line height - thumbSize), e.g. line at 50, height 6 and thumb 26
     * give 50 - 10 = 40.
     */
    private void drawThumbBitmap(Canvas canvas) {
        if (null != secondaryThumbBitmap && !pressed) {
            canvas.drawBitmap(secondaryThumbBitmap, 0, rangeSeekBar.getLineTop() + ((rangeSeekBar.getProgressHeight() - thumbSize) / 2), null);
        } else if (null != primaryThumbBitmap) {
            canvas.drawBitmap(primaryThumbBitmap, 0, rangeSeekBar.getLineTop() + ((rangeSeekBar.getProgressHeight() - thumbSize) / 2), null);
        }
    }

    /**
     * Uses strict comparisons, so a touch exactly on an edge misses. Only x gets the progress
     * offset, matching the horizontal-only shift in draw.
     */
    protected boolean isInside(float x, float y) {
        int offset = (int) (position * progress);
        return x > thumbLeft + offset && x < thumbRight + offset &&
                y > thumbTop && y < thumbBottom;
    }

    /**
     * Clamps into [0,1], e.g. 1.3 becomes 1 and -0.2 becomes 0.
     */
    protected void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
    }

    /**
     * Mode 0 follows followUser, mode 1 hides the bubble, and modes 2 and 3 show it; any other
     * value leaves the flag as it was.
     */
    protected void updateIndicatorShown(boolean followUser) {
        switch (indicatorMode) {
            case 0:
                indicatorShown = followUser;
                break;
            case 1:
                indicatorShown = false;
                break;
            case 2:
            case 3:
                indicatorShown = true;
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any running reset before building a new animator from animatedOffset to 0; each step
     * and the end redraw the parent, and the end pins the value at 0.
     */
    public void animateReset() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(animatedOffset, 0);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedOffset = (float) valueAnimator.getAnimatedValue();
                if (rangeSeekBar != null) {
                    rangeSeekBar.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatedOffset = 0;
                if (rangeSeekBar != null) {
                    rangeSeekBar.invalidate();
                }
            }
        });
        animator.start();
    }

    // -----------------------------------getters and setters--------------------------------------
    public void setIndicatorText(String text) {
        indicatorText = text;
    }

    /**
     * Makes draw format the state's value with this pattern instead of using its ready text;
     * DecimalFormat throws IllegalArgumentException for an invalid pattern.
     */
    public void setDecimalPattern(String decimalPattern) {
        decimalFormat = new DecimalFormat(decimalPattern);
    }

    public void setTextFormat(String formatText) {
        textFormat = formatText;
    }

    /**
     * Id 0 is ignored, so it cannot clear an existing image. A decoded image replaces the drawn
     * triangle-and-rect bubble in drawIndicator.
     */
    public void setIndicatorResId(int indicatorResId) {
        if (indicatorResId == 0) {
            return;
        }

        this.indicatorResId = indicatorResId;
        indicatorBitmap = BitmapFactory.decodeResource(getResources2(), indicatorResId);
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

    /**
     * The drawable is rendered at the current thumbSize; setThumbBounds reloads it from the stored
     * id, which picks up later size changes.
     */
    public void setSecondaryThumbResId(int secondaryThumbResId) {
        if (secondaryThumbResId == 0 || getResources2() == null) {
            return;
        }

        this.secondaryThumbResId = secondaryThumbResId;

        Drawable image = getResources2().getDrawable(secondaryThumbResId);
        secondaryThumbBitmap = BitmapUtils.drawableToBitmap(thumbSize, image);
    }

    /**
     * Same handling as the secondary image: id 0 or missing resources skip loading, and rendering
     * uses the current thumbSize.
     */
    public void setThumbResId(int thumbResId) {
        if (thumbResId == 0 || getResources2() == null) {
            return;
        }

        this.thumbResId = thumbResId;

        Drawable image = getResources2().getDrawable(thumbResId);
        primaryThumbBitmap = BitmapUtils.drawableToBitmap(thumbSize, image);
    }

    public int getThumbSize() {
        return thumbSize;
    }

    /**
     * Changes only the stored size; the bitmaps and bounds are rebuilt on the next setThumbBounds.
     */
    public void setThumbSize(int thumbWidthSize) {
        this.thumbSize = thumbWidthSize;
    }

    /**
     * Chooses between the primary and secondary images in drawThumbBitmap.
     */
    protected void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Returns the value read from rsb_thumb_scale_ratio, which is 1.0 when the attribute is unset.
     */
    public float getScale() {
        return thumbScale;
    }

}
