/*
 * A full-cover overlay built in code as a centered vertical stack of a label, a horizontal
 * progress bar with max 100, a percent text and a cancel button. The owner sets the label and
 * feeds setProgress. The cancel button and any outside call to cancel() both hide the overlay and
 * then call the listener.
 */
package com.valtalix.android.kinder.business.edit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the clip screen while the clip is encoded: a label, the progress in percent and a cancel
 * button that tells the cancel listener.
 */
public class ClipEncodeProgressView extends LinearLayout {
    private final TextView mLabel;
    private final ProgressBar mProgressBar;
    private final TextView mPercent;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public ClipEncodeProgressView(Context context) {
        this(context, null);
    }

    public ClipEncodeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Translucent black, so the clip stays faintly visible behind the overlay.
        setBackgroundColor(0xCC000000);
        // Being clickable, the overlay consumes touches, so views under it cannot be tapped during
        // encoding.
        setClickable(true);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mPercent = new TextView(context);
        mPercent.setTextColor(Color.WHITE);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> cancel());
        addView(mLabel);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mPercent);
        addView(cancel);
    }

    public void setProgressLabel(CharSequence label) {
        mLabel.setText(label);
    }

    /**
     * progress in percent, 0 to 100.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // Values are not clamped here: 42 sets the bar to 42 of 100 and the text to "42%".
        mPercent.setText(progress + "%");
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    /**
     * Hides the view and tells the cancel listener.
     */
    public void cancel() {
        // The view is hidden first, so the overlay goes away even when no listener is set.
        setVisibility(GONE);
        if (mOnCancelListener != null) {
            // No dialog stands behind this view, so the listener receives null as its
            // DialogInterface.
            mOnCancelListener.onCancel(null);
        }
    }
}
