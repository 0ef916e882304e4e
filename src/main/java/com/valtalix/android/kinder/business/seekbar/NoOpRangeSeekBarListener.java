/*
 * Listener for range seek bar events whose three callbacks all do nothing, for use where a
 * listener is required but no reaction is wanted.
 */
package com.valtalix.android.kinder.business.seekbar;

public class NoOpRangeSeekBarListener implements OnRangeSeekBarListener {
    @Override
    public void onRangeChanged(RangeSeekBar bar, float minValue, float maxValue, boolean isFromUser) {
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar bar, boolean isLeft) {
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar bar, boolean isLeft) {
    }
}
