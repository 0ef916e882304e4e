package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The screen and view helpers of {@link ScreenUtils}, under the short names some callers use.
 */
public class ag extends ScreenUtils {

  public static void a(Activity activity) {
    hideSoftInput(activity);
  }

  public static void a(View view, int visibility, boolean animate) {
    setViewVisibility(view, visibility, animate);
  }

  public static void a(Context context, View view, long delayMillis) {
    showSoftInput(context, view, delayMillis);
  }

  public static GradientDrawable a(Context context, int startColorRes, int endColorRes, float radius) {
    return createGradientDrawable(context, startColorRes, endColorRes, radius);
  }

  /** Pixels to dp. */
  public static int b(Context context, float px) {
    return px2dip(context, px);
  }

  public static int b(Context context) {
    return getStatusBarHeight(context);
  }

  public static int c(Context context) {
    return getScreenHeight(context);
  }

  public static int d(Context context) {
    return getScreenWidth(context);
  }

  /** What the system bars take beyond the usable screen, across and down. */
  public static Point g(Context context) {
    Point real = getRealScreenSize(context);
    return new Point(Math.max(real.x - getScreenWidth(context), 0),
        Math.max(real.y - getScreenHeight(context), 0));
  }
}
