/*
 * A frame holding one centred TextView. The view's text comes from android:text in the layout and
 * can later be replaced by a string or by an icon-and-text pair from resources.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The placeholder a list shows while it has nothing in it: one centred line of text, the
 * layout's android:text.
 */
public class KinderEmptyView extends FrameLayout {
    private final TextView textView;

    public KinderEmptyView(Context context) {
        this(context, null);
    }

    public KinderEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // A view created in code has null attrs, so the text starts empty.
        CharSequence text = attrs == null ? null
                : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0);
        textView.setText(text);
        // Wrap-content size plus centre gravity keep the text in the middle of the frame, whatever
        // the frame's size.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** An icon above a line of text, both from resources. */
    public void setEmptyContent(int iconRes, int textRes) {
        // The icon goes in the top compound drawable slot, so it sits above the text; an iconRes
        // of 0 leaves no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        textView.setText(textRes);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
