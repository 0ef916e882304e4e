package com.valtalix.android.kinder.business.seekbar;

/**
 * The range seek bar's listener under the name NoOpRangeSeekBarListener implements.
 */
public interface OnRangeSeekBarListener extends RangeSeekBarListener {
}
