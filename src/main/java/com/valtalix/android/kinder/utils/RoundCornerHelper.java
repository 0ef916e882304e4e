/*
 * Gives a view a rounded-rectangle outline and clips its drawing to it.
 */
package com.valtalix.android.kinder.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view (and what it draws) to a rounded rectangle of the given corner radius in px.
 */
public class RoundCornerHelper {

    public static void setRoundCorner(View view, float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read each time the outline is asked for, so the rounding follows the
                // view's later bounds.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without this the outline shapes only the shadow, and the drawing stays square.
        view.setClipToOutline(true);
    }

    public static void clipRoundCorner(View view, float radius) {
        setRoundCorner(view, radius);
    }

    public static void setCornerRadius(View view, float radius) {
        setRoundCorner(view, radius);
    }
}
