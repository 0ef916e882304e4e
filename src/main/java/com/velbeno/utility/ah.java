package com.velbeno.utility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view helpers of {@link ScreenUtils}, under the short names some callers use.
 */
public class ah extends ScreenUtils {

  public static View a(ViewGroup parent, int layoutId) {
    return inflate(parent, layoutId);
  }

  public static void a(Activity activity) {
    hideSoftInput(activity);
  }
}
