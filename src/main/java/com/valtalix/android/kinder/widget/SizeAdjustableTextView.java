/*
 * Each text, size and layout callback first runs the framework's own handling and then goes to a
 * SizeAdjustableTextHelper built from the same context and attributes, so the helper always sees
 * the view already updated.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that shrinks its text to fit its size, through SizeAdjustableTextHelper.
 */
public class SizeAdjustableTextView extends AppCompatTextView {
    private SizeAdjustableTextHelper helper;

    public SizeAdjustableTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new SizeAdjustableTextHelper(this, context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A call made while the super constructor runs comes before helper is assigned and finds
        // it null, so it is skipped; onSizeChanged and onLayout have no such check.
        if (helper != null) {
            helper.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        helper.onLayout(changed, left, top, right, bottom);
    }
}
