// Stand-in for the utility library's obfuscated overlay check: whether the floating window may show.
package com.velbeno.utility.utils;

import android.content.Context;

public class f extends FloatPermissionUtils {

  public static boolean a(Context context) {
    return hasPermission(context);
  }
}
