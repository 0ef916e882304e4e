/*
 * Shrinks a TextView's text to fit its bounds, choosing a size between a minimum from the view's
 * attributes and the size the view started with. The owning view forwards onTextChanged,
 * onSizeChanged and onLayout to this helper. A text change only sets needsUpdate and requests
 * layout. onLayout or a size change then calls resize, which gets a single-line or multi-line size
 * from TextMeasureUtils and applies it. Nothing is resized until the enabled attribute or
 * setEnabled turns resizing on.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;
import com.velbeno.utility.ScreenUtils;

public class SizeAdjustableTextHelper {
    private TextView textView;
    private float originalTextSize;
    private boolean enabled;
    private int maxWidth;
    private int maxLines;
    private final boolean multiLine;
    /**
     * Set by text, size and restore changes and cleared by resize, so onLayout recomputes only
     * when something has changed.
     */
    private boolean needsUpdate = false;
    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;
    private TextMeasureUtils sizeCalculator = new TextMeasureUtils();

    public SizeAdjustableTextHelper(TextView textView, Context context, AttributeSet attrs) {
        this.textView = textView;
        originalTextSize = this.textView.getTextSize();

        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SizeAdjustableTextView);
        enabled = ta.getBoolean(R.styleable.SizeAdjustableTextView_sizeAdjustEnabled, false);
        multiLine = ta.getBoolean(R.styleable.SizeAdjustableTextView_sizeAdjustMultiLine, false);

        // The minimum size comes from the attribute and defaults to 10dp converted to pixels; the
        // maximum is the text size the view started with.
        sizeCalculator.setMinTextSize(ta.getDimensionPixelSize(R.styleable.SizeAdjustableTextView_sizeAdjustMinTextSize,
                ScreenUtils.dip2px(context, 10.0f)));
        sizeCalculator.setMaxTextSize(originalTextSize);

        ta.recycle();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Resizing waits for the layout pass that this request triggers, where onLayout sees
        // needsUpdate.
        needsUpdate = true;
        textView.requestLayout();
    }

    public void restoreTextSize() {
        if (enabled) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            needsUpdate = true;
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsUpdate = true;
            if (enabled) {
                // The limits are the new size minus the compound padding, which includes any
                // compound drawables.
                int textHeight = h - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
                resize(w - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight(), textHeight);
            }
        }
    }

    public void setSpacing(float spacingAdd, float spacingMultiplier) {
        this.spacingMultiplier = spacingMultiplier;
        this.spacingAdd = spacingAdd;

        sizeCalculator.setSpacingMultiplier(this.spacingMultiplier).setSpacingAdd(this.spacingAdd);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (enabled && (changed || needsUpdate)) {
            // A positive maxWidth caps the width: with left 0, right 500, maxWidth 300 and 20px
            // padding on each side, the width limit is 260.
            int actualWidth = (maxWidth <= 0) ? right - left : Math.min(right - left, maxWidth);
            int actualHeight = bottom - top - textView.getCompoundPaddingBottom() - textView.getCompoundPaddingTop();
            resize(actualWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight(), actualHeight);
        }
    }

    public void resize(final int widthLimit, final int heightLimit) {
        final CharSequence text = textView.getText();

        // Empty text, a non-positive limit or a zero starting size leaves the text size unchanged
        // and keeps needsUpdate set.
        if (text == null || text.length() == 0 || heightLimit <= 0 || widthLimit <= 0 || originalTextSize == 0) {
            return;
        }

        final float currentTextSize = originalTextSize;


        final float newTextSize = multiLine
                ? sizeCalculator.getMultiLineTextSize(textView.getPaint(), widthLimit, heightLimit, text)
                : sizeCalculator.getSingleLineTextSize(textView.getPaint(), widthLimit, text);

        applyTextSize(newTextSize);
        needsUpdate = false;
    }

    private void applyTextSize(float newTextSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        // The spacing values are passed to the calculator again after every size change.
        setSpacing(spacingAdd, spacingMultiplier);
    }

    public void setEnabled(boolean b) {
        // Changing this does not resize anything by itself; it takes effect at the next size
        // change, or at a layout that is changed or has needsUpdate set.
        this.enabled = b;
    }
}
