/*
 * A vertical block: a header row with a weighted title and a value text on its right, and below it
 * a full-width RangeSeekBar. The bar is exposed for callers to read and listen to, and its mode
 * and enabled state are set through this view.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.business.seekbar.RangeSeekBar;

/**
 * A settings row with a title, the chosen value or range as text, and the seek bar that picks it.
 */
public class SettingRangeItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final RangeSeekBar rangeSeekBar;

    public SettingRangeItemView(Context context) {
        this(context, null);
    }

    public SettingRangeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The header keeps LinearLayout's default horizontal orientation, so the title and value
        // sit side by side.
        LinearLayout header = new LinearLayout(context);
        titleView = new TextView(context);
        // Weight 1 at width 0 lets the title push the value text to the right edge.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentView = new TextView(context);
        header.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rangeSeekBar = new RangeSeekBar(context);
        addView(rangeSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * In range mode the bar picks how far a range reaches from its start (one thumb); otherwise it
     * picks both ends (two thumbs).
     */
    public void setRangeMode(boolean rangeMode) {
        // true selects MODE_SINGLE and false selects MODE_RANGE.
        rangeSeekBar.setMode(rangeMode ? RangeSeekBar.MODE_SINGLE : RangeSeekBar.MODE_RANGE);
    }

    public RangeSeekBar getRangeSeekBar() {
        return rangeSeekBar;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The seek bar is updated too, since setEnabled on a parent doesn't reach its children;
        // the header texts are left as they are.
        super.setEnabled(enabled);
        rangeSeekBar.setEnabled(enabled);
    }
}
