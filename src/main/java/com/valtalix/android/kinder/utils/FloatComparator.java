package com.valtalix.android.kinder.utils;

public class FloatComparator {
    // Compares the two values rounded to five decimal places.
    public static int compare(float f1, float f2) {
        // Example: 0.123454f and 0.123456f round to 12345 and 12346, so the result is -1.
        int rounded1 = Math.round(f1 * 100000.0F);
        int rounded2 = Math.round(100000.0F * f2);
        if (rounded1>rounded2) {
            return 1;
        } else if (rounded1<rounded2) {
            return -1;
        } else {
            return 0;
        }
    }
}
