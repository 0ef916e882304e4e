package com.velbeno.utility;

import android.content.Context;
import android.graphics.Point;

/**
 * The screen helpers of {@link ScreenUtils}, under the short names some callers use.
 */
public class z extends ScreenUtils {

  public static int a(Context context, float dp) {
    return dpToPx(context, dp);
  }

  public static int b(Context context) {
    return getStatusBarHeight(context);
  }

  public static int c(Context context) {
    return getScreenHeight(context);
  }

  public static Point e(Context context) {
    return getSystemBarsSize(context);
  }
}
