package com.velbeno.utility;

import android.content.Context;

/**
 * Holds the application context under the short name some callers use; it is
 * {@link AppGlobals#context}, set once the application starts.
 */
public class d_2 {

  public static Context c;
}
