/*
 * Lazily loads a drawable from a resource id and caches it for later calls.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableHolder {
    private Drawable drawable;
    private int drawableResId;

    public Drawable getDrawable(Context context) {
        if (drawable != null) {
            return drawable;
        }
        // A zero id means there is no resource, so null is returned while no drawable is held.
        if (drawableResId != 0) {
            drawable = context.getResources().getDrawable(drawableResId);
        }
        return drawable;
    }
}
