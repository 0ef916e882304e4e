/*
 * Each overload treats null the same as empty, so callers can skip a separate null check before
 * reading size or iterating.
 */
package com.velbeno.utility;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness of collections, maps and arrays.
 */
public class CollectionUtils {

  public static boolean isEmpty(Collection<?> c) {
    return c == null || c.isEmpty();
  }

  public static boolean isEmpty(Map<?, ?> m) {
    return m == null || m.isEmpty();
  }

  public static <T> boolean isEmpty(T[] array) {
    return array == null || array.length == 0;
  }
}
