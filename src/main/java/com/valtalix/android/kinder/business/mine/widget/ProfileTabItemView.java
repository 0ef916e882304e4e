/*
 * Tab item whose title text grows as the pager reports this tab's percent offset, using the
 * absolute value capped at 1 to pick a size between 15sp and 20sp. Work happens only when the
 * offset value changes.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.widget.PagerSlidingTabStrip;

public class ProfileTabItemView extends RelativeLayout implements PagerSlidingTabStrip.Tab.PercentOffsetListener {

    private float percentOffset;
    /**
     * Both sizes are converted to pixels once, with the application context's display metrics.
     */
    private float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, KwaiApp.getAppContext().getResources().getDisplayMetrics());
    private float maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, KwaiApp.getAppContext().getResources().getDisplayMetrics());

    private int inactiveColor = 0x66ffffff;
    private int activeColor = 0xeeffffff;


    private TextView titleView;

    public ProfileTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPercentOffset(float percentOffset) {
        // Repeated values do nothing; since the field starts at 0, a first call with 0 also
        // changes nothing.
        if (this.percentOffset != percentOffset) {
            if (titleView != null) {
                // The sign is dropped, so -0.5 and 0.5 both give 17.5sp, rounded to whole pixels.
                float delta = Math.abs(percentOffset);
                delta = delta > 1 ? 1 : delta;
                int textSize = Math.round(minTextSize + (maxTextSize - minTextSize) * delta);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // Runs from 0x66 at delta 0 to 0xee at delta 1; 0.5 gives 0xaa.
                int deltaInt = (int) (0x66 + delta * (0xee - 0x66));
                int color = 0xffffffff | deltaInt << 16 | deltaInt << 8 | deltaInt;
                titleView.setTextColor(color);
            }

            // Stored even without a title view, so a later call with the same value is skipped.
            this.percentOffset = percentOffset;
        }
    }
}
