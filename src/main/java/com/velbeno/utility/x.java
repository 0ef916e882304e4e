package com.velbeno.utility;

import android.content.Context;

/**
 * The network check of {@link NetworkUtils}, under the short name some callers use.
 */
public class x extends NetworkUtils {

  public static boolean a(Context context) {
    return isNetworkConnected(context);
  }
}
