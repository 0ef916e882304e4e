/*
 * Lazily compiles and caches a case-insensitive pattern matching names that end in .jpg, .jpeg,
 * .png or .bmp.
 */
package com.valtalix.android.kinder.utils;

import java.util.regex.Pattern;

public class ImagePattern {
    public static Pattern imagePattern;

    public static Pattern getImagePattern() {
        if (imagePattern == null) {
            imagePattern = Pattern.compile(".*\\.(jpe?g|png|bmp)$", Pattern.CASE_INSENSITIVE);
        }
        return imagePattern;
    }
}
