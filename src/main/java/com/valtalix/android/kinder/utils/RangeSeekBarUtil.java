/*
 * Formats range seek bar values as whole numbers with Math.round.
 */
package com.valtalix.android.kinder.utils;

import com.valtalix.android.kinder.business.seekbar.RangeSeekBar;

/** The labels a range seek bar shows for its thumbs' values. */
public class RangeSeekBarUtil {

    /** The label of {@code value}: the whole number nearest to it. */
    public static String getProgressText(RangeSeekBar seekBar, float value) {
        // Math.round rounds halves up: 2.5 gives "3", and -2.5 gives "-2".
        return String.valueOf(Math.round(value));
    }

    /** The labels of both ends as whole numbers, the lower first. */
    public static int[] getRangeProgress(RangeSeekBar seekBar, float left, float right) {
        // The ends may come in either order and are sorted: (8.6, 3.2) gives [3, 9].
        return new int[]{Math.round(Math.min(left, right)), Math.round(Math.max(left, right))};
    }
}
