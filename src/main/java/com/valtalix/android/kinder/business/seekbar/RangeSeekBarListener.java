/*
 * Callbacks from RangeSeekBar: onRangeChanged after every value change with both values, and start
 * and stop around each drag, saying whether the left thumb was grabbed.
 */
package com.valtalix.android.kinder.business.seekbar;

/**
 * What a RangeSeekBar reports: the values changing (by the user's finger or by code) and a thumb
 * being touched and let go.
 */
public interface RangeSeekBarListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
