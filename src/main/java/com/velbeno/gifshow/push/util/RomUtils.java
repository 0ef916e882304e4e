/*
 * Tells the device's maker from Build.MANUFACTURER by matching it against a few lowercase
 * substrings. Each check accepts several related maker names.
 */
package com.velbeno.gifshow.push.util;

import android.os.Build;

import java.util.Locale;

/**
 * Which maker's system the device runs, told by its manufacturer name; each maker has its own push
 * channel.
 */
public final class RomUtils {

  private RomUtils() {
  }

  private static boolean is(String... makers) {
    // Lowercasing with Locale.US keeps the match the same on every device locale. A null
    // manufacturer becomes an empty string, which matches no maker. Matching is by substring, so
    // any manufacturer name containing "honor" counts as Huawei.
    String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    for (String maker : makers) {
      if (manufacturer.contains(maker)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isHuawei() {
    return is("huawei", "honor");
  }

  public static boolean isOppo() {
    return is("oppo", "realme", "oneplus");
  }

  public static boolean isVivo() {
    return is("vivo");
  }

  public static boolean isMeizu() {
    return is("meizu");
  }

  public static boolean isXiaomi() {
    return is("xiaomi", "redmi");
  }
}
