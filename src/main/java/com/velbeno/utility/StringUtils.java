/*
 * Collects static null-tolerant string helpers, used directly and through the StringUtil and
 * TextUtils aliases. Each method treats null on its own terms: as empty or blank, as unequal to a
 * value, passed straight through, or as no match. Lower-casing always uses Locale.US, so results
 * don't change with the device language.
 */
package com.velbeno.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * String helpers: emptiness, null-safe comparison, small formatting.
 */
public class StringUtils {

  public static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }

  /** True for null, empty or whitespace only. */
  public static boolean isBlank(CharSequence s) {
    if (s == null) {
      return true;
    }
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /** Null-safe: two nulls are equal, null and a value are not. */
  public static boolean equals(CharSequence a, CharSequence b) {
    // Identity covers two nulls and the same instance; unequal lengths end the check early.
    if (a == b) {
      return true;
    }
    if (a == null || b == null || a.length() != b.length()) {
      return false;
    }
    // contentEquals compares characters, so a String and a StringBuilder with the same text are
    // equal.
    return a.toString().contentEquals(b);
  }

  public static boolean isEqual(CharSequence a, CharSequence b) {
    return equals(a, b);
  }

  /** Null for null; trimmed and lower case otherwise. */
  public static String normalize(String s) {
    return s == null ? null : s.trim().toLowerCase(Locale.US);
  }

  /** The first max characters, or the whole string when it is shorter. */
  public static String truncate(String s, int max) {
    if (s == null || s.length() <= max) {
      return s;
    }
    // A negative max on a non-null string reaches here and gives an empty string: truncate("abc",
    // -1) returns "".
    return s.substring(0, Math.max(max, 0));
  }

  public static String urlEncode(String s) {
    if (s == null) {
      return "";
    }
    try {
      // URLEncoder uses form encoding, so a space becomes +; UTF-8 is required on every Java
      // platform, so the exception isn't expected.
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Whether s ends with one of the suffixes, ignoring case. */
  public static boolean endsWithAny(String s, String[] suffixes) {
    if (s == null || suffixes == null) {
      return false;
    }
    String lower = s.toLowerCase(Locale.US);
    for (String suffix : suffixes) {
      // A null suffix is skipped; an empty suffix matches any string.
      if (suffix != null && lower.endsWith(suffix.toLowerCase(Locale.US))) {
        return true;
      }
    }
    return false;
  }

  /** Whether the file name's extension (after the last dot) is one of the given ones. */
  public static boolean hasExtension(String fileName, String[] extensions) {
    if (fileName == null) {
      return false;
    }
    int dot = fileName.lastIndexOf('.');
    if (dot < 0) {
      return false;
    }
    // Only the part after the last dot counts: "a.tar.gz" gives "gz", and a trailing dot gives an
    // empty extension.
    String ext = fileName.substring(dot + 1);
    // extensions must not be null; a null entry never matches.
    for (String e : extensions) {
      if (ext.equalsIgnoreCase(e)) {
        return true;
      }
    }
    return false;
  }

  /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
  public static String formatTime(long millis) {
    // Negative input counts as zero. 3725000 ms is 3725 s, so h=1, m=2, s=5 and the result is
    // "1:02:05"; 65000 ms gives "1:05".
    long seconds = Math.max(millis, 0) / 1000;
    long h = seconds / 3600;
    long m = seconds / 60 % 60;
    long s = seconds % 60;
    if (h > 0) {
      return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
    }
    return String.format(Locale.US, "%d:%02d", m, s);
  }

  /** Milliseconds as seconds with two decimals. */
  public static String formatSeconds(long millis) {
    // The float division happens before rounding to two places, so 1234 ms gives "1.23".
    return String.format(Locale.US, "%.2f", millis / 1000f);
  }
}
