// Stand-in for the Azeroth middleware's TextUtils: the string checks of the utility library.
package com.kwai.middleware.azeroth.utils;

public class TextUtils extends com.velbeno.utility.StringUtils {

  public static String emptyIfNull(String s) {
    return s == null ? "" : s;
  }
}
