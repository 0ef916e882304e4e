package com.velbeno.utility;

/**
 * The string checks of {@link StringUtils}, under the short names some callers use.
 */
public class ac extends StringUtils {

  public static boolean a(CharSequence s) {
    return isEmpty(s);
  }

  public static boolean a(CharSequence a, CharSequence b) {
    return StringUtils.equals(a, b);
  }
}
