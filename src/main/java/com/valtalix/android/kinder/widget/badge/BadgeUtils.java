/*
 * Static helpers that turn dp and sp values into pixels through the display metrics, read the top
 * edge of a view's visible window frame, and measure text with a Paint; the methods share no
 * state.
 */
package com.valtalix.android.kinder.widget.badge;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

public class BadgeUtils {

    public static int dpToPx(Context context, int dp) {
        // Without a context there are no display metrics, so the dp value comes back unchanged, as
        // if one dp were one pixel.
        if (context == null) {
            return dp;
        }

        // The float result is truncated by the cast, e.g. 3 dp at density 1.5 gives 4.5 and
        // becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float spValue) {
        if (context == null) {
            return (int) spValue;
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(View view) {
        Rect rect = new Rect();

        view.getWindowVisibleDisplayFrame(rect);

        return rect.top;
    }

    public static int measureTextWidth(Paint paint, String text) {
        int width = 0;

        // Null or empty text skips measuring and yields 0.
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();

            float[] widths = new float[len];

            paint.getTextWidths(text, widths);

            for (int j = 0; j < len; j++) {
                // Each glyph width is rounded up before summing, so widths 2.3 and 4.1 give 3 + 5
                // = 8 rather than 7.
                width += (int) Math.ceil(widths[j]);
            }
        }

        return width;
    }

    public static int measureTextHeight(Paint paint, String text) {
        Rect rect = new Rect();

        // Only the first character's bounds are measured, so the text must hold at least one
        // character.
        paint.getTextBounds(text, 0, 1, rect);

        return rect.height();
    }
}
