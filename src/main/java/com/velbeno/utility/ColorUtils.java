/*
 * Color helpers: an evaluator that blends packed ARGB integers for property animations, and a
 * color lookup that works on old and new API levels.
 */
package com.velbeno.utility;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.os.Build;

public class ColorUtils {
  public static class ColorEvaluator implements TypeEvaluator {
    private static final ColorEvaluator INSTANCE = new ColorEvaluator();

    /**
     * Each channel is unpacked, moved linearly by fraction and repacked; at fraction 0.5 from red
     * 0 to red 255 the channel becomes 0 + (int) 127.5 = 127.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
      int startInt = (Integer) startValue;
      int startA = (startInt >> 24) & 0xff;
      int startR = (startInt >> 16) & 0xff;
      int startG = (startInt >> 8) & 0xff;
      int startB = startInt & 0xff;

      int endInt = (Integer) endValue;
      int endA = (endInt >> 24) & 0xff;
      int endR = (endInt >> 16) & 0xff;
      int endG = (endInt >> 8) & 0xff;
      int endB = endInt & 0xff;

      return ((startA + (int)(fraction * (endA - startA))) << 24)
          | ((startR + (int)(fraction * (endR - startR))) << 16)
          | ((startG + (int)(fraction * (endG - startG))) << 8)
          | (startB + (int)(fraction * (endB - startB)));
    }
  }

  public static int getColorCompat(Context context, int resId) {
    // Context.getColor exists from API 23; earlier versions go through the deprecated
    // Resources.getColor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getColor(resId);
    } else {
      //noinspection deprecation
      return context.getResources().getColor(resId);
    }
  }
}
