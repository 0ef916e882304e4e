/*
 * One static call that writes a width and height into a view's existing layout params and sets
 * them back on the view.
 */
package com.valtalix.android.kinder.camera.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views through their layout params.
 */
public class ViewSizeUtils {

    /**
     * Gives the view the width and height in pixels. A null view, or one not yet laid out in a
     * parent (no layout params), is left as it is.
     */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        // Setting the params back makes the view request a new layout, so the new size takes
        // effect.
        view.setLayoutParams(params);
    }
}
