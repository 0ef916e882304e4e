/*
 * Only passes both constructors through; the empty one keeps the 500 ms default.
 */
package com.velbeno.utility;

/**
 * The click filter of {@link ClickThrottle}, under the name some callers use.
 */
public class FastClickChecker extends ClickThrottle {

  public FastClickChecker() {
  }

  public FastClickChecker(long intervalMillis) {
    super(intervalMillis);
  }
}
