package com.velbeno.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Resource lookups under the short names some callers use.
 */
public class j_2 {

  /** A colour resource's value. */
  public static int a(Context context, int colorRes) {
    return ContextCompat.getColor(context, colorRes);
  }
}
