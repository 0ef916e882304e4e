/*
 * Draws one line of text itself: centered when it fits the view width, otherwise as a marquee that
 * loops leftward. setText measures the string against the layout width, or a 50 dp default, to
 * pick the mode. In marquee mode it starts a ProgressTicker whose callback advances mOffset by
 * mSpeed and invalidates, and onDraw repeats the text with a 20 dp gap. Attaching restarts the
 * ticker and detaching stops it; onLayout computes the baseline that centers the glyphs
 * vertically.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.ProgressTicker;

public class CharactersFitMarqueeTextView extends AppCompatTextView {
    /**
     * Both are 50 dp. The width serves as the measured width under an AT_MOST spec, and in setText
     * as the view width when the layout params give none.
     */
    private int mDefaultWidth, mDefaultHeight;

    // 滚动速度
    private float mSpeed;
    // 偏移量
    private float mOffset;
    // 基线
    private float mBaseY;
    // view宽度
    private int mViewWidth;
    // 内容
    private String mText;
    // 文字宽度
    private float mTextWidth;
    //文字高度、宽度
    private Rect mTextBounds;
    //间隔宽度
    private static final int sGapWidth;

    static {
        sGapWidth = ViewUtils.dpToPx(20.0F);
    }

    /**
     * Each tick moves the text left by mSpeed and wraps the offset by one period of text plus gap;
     * with 200 px text and a 40 px gap, an offset of 241 becomes 1.
     */
    private final ProgressTicker mTicker = new ProgressTicker(Looper.getMainLooper(), 16, () -> {
        mOffset += mSpeed;
        if (mOffset > mTextWidth + sGapWidth) {
            mOffset -= mTextWidth + sGapWidth;
        }
        invalidate();
    });
    private boolean mScrolling;

    public CharactersFitMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultHeight = ViewUtils.dpToPx(50.0F);
        mDefaultWidth = ViewUtils.dpToPx(50.0F);
        initMetrics(context);
    }

    public CharactersFitMarqueeTextView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultHeight = ViewUtils.dpToPx(50.0F);
        mDefaultWidth = ViewUtils.dpToPx(50.0F);
        initMetrics(context);
    }

    private void initMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        // mSpeed is the step for one 16 ms tick at 30 dp per second; at density 2 that is 60 * 16
        // / 1000 = 0.96 px.
        float speedPerSec = 30.0f * density;
        float speedPerMillis = speedPerSec * 16 / 1000.0f;
        mSpeed = speedPerMillis;
        mTextBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measeureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int measeureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Under AT_MOST the width becomes the 50 dp default whatever the text, and the height is
        // the spec size.
        if (measeureWidthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(mDefaultWidth, heightSpecSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewHeight = getHeight();
        // Half the sum of ascent and descent is the glyphs' center relative to the baseline; a
        // height of 100 with ascent -30 and descent 8 puts the baseline at 50 + 11 = 61.
        mBaseY = (int) (viewHeight / 2 - (getPaint().descent() + getPaint().ascent()) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            if (mScrolling) {
                float canvasOffset = -mOffset;
                // Copies are drawn one period apart from -mOffset until the view width is covered,
                // so a new copy enters as the previous one leaves.
                while (canvasOffset < mViewWidth) {
                    canvas.drawText(mText, canvasOffset, mBaseY, getPaint());
                    canvasOffset += mTextWidth + sGapWidth;
                }
            } else {
                getPaint().getTextBounds(mText, 0, mText.length(), mTextBounds);
                canvas.drawText(mText, getMeasuredWidth() / 2 - mTextBounds.width() / 2, mBaseY, getPaint());
            }
        }
    }

    /**
     * Null or empty text is ignored and the previous text stays. The view needs layout params, and
     * only a positive width there is used, so MATCH_PARENT and WRAP_CONTENT fall back to the 50 dp
     * default.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mText = text;
        mTextWidth = getPaint().measureText(mText);
        mViewWidth = getLayoutParams().width > 0 ? getLayoutParams().width : mDefaultWidth;
        if (mTextWidth < mViewWidth) {
            mScrolling = false;
        } else {
            mScrolling = true;
            mTicker.start();
        }
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        postInvalidate();
    }

    /**
     * Resetting the offset makes a later restart begin with the text at the left edge.
     */
    private void stopScroll() {
        mTicker.stop();
        if (mOffset != 0f) {
            mOffset = 0f;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            mTicker.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }
}
