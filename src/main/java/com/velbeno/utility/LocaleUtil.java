/*
 * Delegates to HandlerUtils, so both give the same language-COUNTRY text.
 */
package com.velbeno.utility;

/**
 * The locale helper of {@link HandlerUtils}, under the name some callers use.
 */
public class LocaleUtil {

  public static String getLanguage() {
    return HandlerUtils.getLanguage();
  }
}
