/*
 * Both fit methods run the same bisection on a copy of the paint and differ only in the test:
 * measured width for one line, StaticLayout height for wrapped text. The spacing fields feed only
 * the multi-line test. Setters return this so they can be chained before a fit call. The static
 * helpers use a fresh instance with default bounds, so their ceiling is the view's own text size.
 */
package com.valtalix.android.kinder.widget;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Measures text: its width in a view's paint, and the largest text size (no larger than the max
 * size) at which it fits a width, on one line, or a width and height, over several lines.
 */
public class TextMeasureUtils {
    private float minTextSize = 1f;
    private float maxTextSize = Float.MAX_VALUE;
    private float spacingMultiplier = 1f;
    private float spacingAdd = 0f;

    public TextMeasureUtils setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        return this;
    }

    public TextMeasureUtils setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        return this;
    }

    public TextMeasureUtils setSpacingMultiplier(float spacingMultiplier) {
        this.spacingMultiplier = spacingMultiplier;
        return this;
    }

    public TextMeasureUtils setSpacingAdd(float spacingAdd) {
        this.spacingAdd = spacingAdd;
        return this;
    }

    /**
     * Bisection keeps low as the largest size tried that fits and high as the smallest tried that
     * fails, and stops once the gap is at most 0.5. Example: from 1 to 40 the gap runs 39, 19.5,
     * 9.75, 4.88, 2.44, 1.22, 0.61, 0.30, which takes seven measurements. Working on a copy leaves
     * the caller's paint at its size.
     */
    public float getSingleLineTextSize(TextPaint paint, int width, CharSequence text) {
        TextPaint probe = new TextPaint(paint);
        float high = Math.min(maxTextSize, paint.getTextSize());
        // low is capped at high. Example: max 10, min 12 and paint size 40 give low = high = 10,
        // so the loop never runs and 10 is returned.
        float low = Math.min(minTextSize, high);
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            probe.setTextSize(mid);
            if (probe.measureText(text, 0, text.length()) <= width) {
                low = mid;
            } else {
                high = mid;
            }
        }
        probe.setTextSize(high);
        // high is never measured in the loop. It fits only when the starting size already fits,
        // and it is then returned as is. Otherwise low comes back; when even the minimum
        // overflows, that is the unmeasured minimum.
        return probe.measureText(text, 0, text.length()) <= width ? high : low;
    }

    public float getMultiLineTextSize(TextPaint paint, int width, int height, CharSequence text) {
        TextPaint probe = new TextPaint(paint);
        float high = Math.min(maxTextSize, paint.getTextSize());
        float low = Math.min(minTextSize, high);
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            probe.setTextSize(mid);
            if (textHeight(probe, width, text) <= height) {
                low = mid;
            } else {
                high = mid;
            }
        }
        probe.setTextSize(high);
        // Same closing check as the single-line case, with the wrapped height compared against
        // height.
        return textHeight(probe, width, text) <= height ? high : low;
    }

    private int textHeight(TextPaint paint, int width, CharSequence text) {
        // includepad true adds the font's top and bottom padding to the measured height.
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true)
                .getHeight();
    }

    public static float getTextWidth(String text, TextView view) {
        return text == null ? 0 : view.getPaint().measureText(text);
    }

    /** The view's text size, shrunk until text fits width on one line. */
    public static float fitTextSize(TextView view, int width, CharSequence text) {
        return new TextMeasureUtils().getSingleLineTextSize(view.getPaint(), width, text);
    }

    public static float measureTextSize(TextView view, int width, CharSequence text) {
        return fitTextSize(view, width, text);
    }
}
