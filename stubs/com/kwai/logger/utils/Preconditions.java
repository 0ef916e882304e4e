// Stand-in for the Kwai logger's Preconditions: fails on a null argument.
package com.kwai.logger.utils;

public class Preconditions {

  public static <T> T checkNotNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }
}
