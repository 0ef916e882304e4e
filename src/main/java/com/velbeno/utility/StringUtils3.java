/*
 * Locale-sensitive string, number and date helpers pinned to Locale.US so results do not vary with
 * the device language, such as the Turkish dotless i when upper-casing or non-ASCII digits when
 * formatting; toUpper and toLower return null or empty input unchanged.
 */
package com.velbeno.utility;

import android.text.TextUtils;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils3 {
  public static String toUpper(String source) {
    if (!TextUtils.isEmpty(source)) {
      return source.toUpperCase(Locale.US);
    }
    return source;
  }

  public static String toLower(String source) {
    if (!TextUtils.isEmpty(source)) {
      return source.toLowerCase(Locale.US);
    }
    return source;
  }

  public static DecimalFormat newDecimalFormat(String pattern) {
    return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
  }

  public static SimpleDateFormat newDateFormat(String pattern) {
    return new SimpleDateFormat(pattern, new DateFormatSymbols(Locale.US));
  }

  public static String format(String fmt, Object... args) {
    return String.format(Locale.US, fmt, args);
  }
}
