// Stand-in for the utility library's HoleScreenUtils: whether the display has a cut-out.
package com.velbeno.utility.utils;

import android.content.Context;

public class HoleScreenUtils {

  /** A cut-out shows as a status bar taller than 24dp. */
  public static boolean isHoleScreen(Context context) {
    return com.velbeno.utility.ScreenUtils.getStatusBarHeight(context)
        > com.velbeno.utility.ScreenUtils.dpToPx(context, 24);
  }
}
