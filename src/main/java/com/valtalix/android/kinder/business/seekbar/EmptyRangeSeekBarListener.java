/*
 * Implements onRangeChanged, onStartTrackingTouch and onStopTrackingTouch with empty bodies, so a
 * listener can extend it and override only the events it needs.
 */
package com.valtalix.android.kinder.business.seekbar;

/**
 * 为了避免每次无用的方法实现
 *
 */
public class EmptyRangeSeekBarListener implements RangeSeekBarListener {

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }
}
