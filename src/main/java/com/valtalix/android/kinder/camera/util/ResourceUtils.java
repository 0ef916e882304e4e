/*
 * Looks up strings, colours, drawables, dimensions and colour state lists through one application
 * Context held in a static field. It also attaches drawables to the sides of a TextView. Several
 * methods are aliases: getColor calls getColor2, formatString calls getFormattedString, and
 * getDrawable and getDimension call their "2" versions. A change to an underlying lookup therefore
 * affects both names.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;

public class ResourceUtils {

    /**
     * Read from KwaiApp once, when the class is initialised, and used by every lookup below. It is
     * public and non-final, so reassigning it changes all of them.
     */
    public static Context context = KwaiApp.getAppContext();

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String[] getStringArray2(int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static int getColor2(int resId) {
        return context.getResources().getColor(resId);
    }

    public static int getColor(int resId) {
        return getColor2(resId);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return getFormattedString(resId, formatArgs);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable2(resId);
    }

    public static float getDimension(int resId) {
        return getDimension2(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static int getDimensionPixelSize2(int resId) {
        // getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 for a
        // non-zero size. getDimension2 below returns the unrounded float.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static float getDimension2(int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * 设置上面的图标
     */
    public static void setTopDrawable(TextView textView, int resId) {
        if (textView != null) {
            Drawable drawable = getDrawable2(resId);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, and a freshly loaded
                // drawable has empty bounds, so they are set to its minimum size first. Passing
                // null for the other sides clears them.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * 设置下面的图标
     */
    public static void setBottomDrawable(TextView textView, int resId) {
        if (textView != null) {
            // resId 0 removes every compound drawable on the view, not just the bottom one.
            // Otherwise the bottom drawable is set and the other three sides are cleared.
            if (resId == 0) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = getDrawable2(resId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                textView.setCompoundDrawables(null, null, null, drawable);
            }
        }
    }

    /**
     * 设置左边的图标
     */
    public static void setLeftDrawable(TextView textView, int resId) {
        if (textView != null) {
            Drawable drawable = getDrawable2(resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 设置右边的图标
     */
    public static void setRightDrawable(TextView textView, int resId) {
        if (textView != null) {
            // As in setBottomDrawable, 0 clears all four sides, not just the right one.
            if (resId == 0) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = getDrawable2(resId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    public static ColorStateList getColorStateList2(int resId) {
        return context.getResources().getColorStateList(resId);
    }

    @SuppressWarnings("deprecation")
    public static Spanned getHtmlString(int resId, Object... formatArgs) {
        // The arguments are formatted into the string before parsing, so any HTML they contain is
        // parsed along with the resource's markup.
        String formattedString = getFormattedString(resId, formatArgs);
        return Html.fromHtml(formattedString);
    }
}
