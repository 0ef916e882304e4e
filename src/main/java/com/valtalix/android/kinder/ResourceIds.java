/*
 * Its one array is the same object as AppStyleables.Styleable.RangeSeekBar.
 */
package com.valtalix.android.kinder;

/**
 * The range seek bar's styleable group, taken from R.
 */
public final class ResourceIds {

    public static final class RangeSeekBarStyleable {
        public static final int[] RangeSeekBar = R.styleable.RangeSeekBar;
    }
}
