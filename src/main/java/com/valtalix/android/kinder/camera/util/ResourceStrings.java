/*
 * Thin static wrappers that forward to ResourceUtils under shorter names, for a string, a color
 * and a top drawable on a TextView.
 */
package com.valtalix.android.kinder.camera.util;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.widget.TextView;

/**
 * App resources read through the application context (ResourceUtils).
 */
public class ResourceStrings {

    /**
     * resId must be a string resource, as the annotation tells lint.
     */
    public static String getString(@StringRes int resId) {
        return ResourceUtils.getString(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ResourceUtils.getColor2(resId);
    }

    /** Puts the drawable above the text, as the menu buttons show their icons. */
    public static void setDrawable(TextView textView, @DrawableRes int resId) {
        ResourceUtils.setTopDrawable(textView, resId);
    }
}
