/*
 * Lazily loads text from a string resource id and caches it; with neither text nor a non-zero id,
 * getText returns null.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;

public class TextHolder {
    private CharSequence text;
    private int textResId;

    public CharSequence getText(Context context) {
        if (text != null) {
            return text;
        }
        if (textResId != 0) {
            text = context.getResources().getString(textResId);
        }
        return text;
    }
}
