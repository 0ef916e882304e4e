// Stand-in for the utility library's obfuscated network check: whether a network is connected.
package com.velbeno.utility.utils;

import android.content.Context;

public class c_2 extends NetworkUtils {

  public static boolean a(Context context) {
    return isNetworkConnected(context);
  }
}
