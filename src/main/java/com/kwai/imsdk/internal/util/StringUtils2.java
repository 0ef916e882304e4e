/*
 * Lower-cases with Locale.US so the result does not vary with the device locale; null and empty
 * input come back unchanged.
 */
package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtils2 {
    public static String toLowerCaseSafe(String input) {
        if (!TextUtils.isEmpty(input)) {
            return input.toLowerCase(Locale.US);
        }
        return input;
    }
}
