/*
 * Limits input by a weighted length in which characters up to 0xFF count as one unit and wider
 * characters as two; filter enforces the limit while the user types, and countLength measures
 * finished text in half-units.
 */
package com.valtalix.android.kinder.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthFilter implements InputFilter {
    private int maxLength = 0;

    public ByteLengthFilter(int max) {
        maxLength = max;
    }

    /**
     * Adds 0.5 for each narrow character and 1 for each wide one, optionally doubles, then rounds;
     * for example "ab" plus one wide character gives 2, or 4 when doubled.
     */
    public static int countLength(CharSequence source, boolean doubleIt) {
        double ret = 0d;
        for (int i = 0; i < source.length(); ++i) {
            char ch = source.charAt(i);
            if ((ch & 0xFFFF) <= 0x00FF) {
                ret += 0.5d;
            } else {
                ret += 1d;
            }
        }
        if (doubleIt) {
            ret *= 2;
        }
        return (int) Math.round(ret);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int count = 0;
        int i;
        // Characters in dest between dstart and dend are skipped because the edit is replacing
        // them.
        for (i = 0; count <= maxLength && i < dest.length(); ++i) {
            if (i >= dstart && i < dend) {
                continue;
            }
            char ch = dest.charAt(i);
            if ((ch & 0xFFFF) <= 0x00FF) {
                ++count;
            } else {
                count += 2;
            }
        }
        if (count > maxLength) {
            return dest.subSequence(0, i - 1);
        }
        for (i = 0; count <= maxLength && i < source.length(); ++i) {
            char ch = source.charAt(i);
            if ((ch & 0xFFFF) <= 0x00FF) {
                ++count;
            } else {
                count += 2;
            }
        }
        if (count > maxLength) {
            // i ends one past the character that pushed count over, so subSequence(0, i - 1) keeps
            // only the characters before it; with maxLength 3 and source "a", a wide character,
            // then "b", count reaches 4 at i = 3 and two characters are kept.
            return source.subSequence(0, i - 1);
        }
        // Returning null accepts the edit as typed.
        return null;
    }
}
