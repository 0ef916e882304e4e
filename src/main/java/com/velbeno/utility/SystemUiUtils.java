/*
 * Styles the status bar on Lollipop and later: the window draws the bar's background in the given
 * colour and the content extends under it, with dark icons on Marshmallow and later when
 * requested.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar's colour and the tone of its icons.
 */
public class SystemUiUtils {

  /** Colours the status bar and lays the content under it; dark icons when lightBar is set. */
  public static void setStatusBar(Activity activity, int color, boolean lightBar) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    Window window = activity.getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    if (lightBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    // The whole flag set is replaced, so a call with lightBar false clears dark icons set earlier;
    // activity must not be null.
    window.getDecorView().setSystemUiVisibility(flags);
  }
}
