/*
 * Array helpers; isEmpty treats a null array the same as a zero-length one.
 */
package com.velbeno.utility;

public abstract class ArrayUtils {
  public static <T> boolean isEmpty(T[] arr) {
    return arr == null || arr.length == 0;
  }
}
