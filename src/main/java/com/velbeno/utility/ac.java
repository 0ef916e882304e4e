package com.velbeno.utility;

/**
 * The string checks of {@link StringUtils2}, under the short names some callers use.
 */
public class ac extends StringUtils2 {

  public static boolean a(CharSequence s) {
    return isEmpty(s);
  }

  public static boolean a(CharSequence a, CharSequence b) {
    return StringUtils2.equals(a, b);
  }
}
