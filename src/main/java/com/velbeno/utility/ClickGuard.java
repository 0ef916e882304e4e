/*
 * Adds nothing; both constructors pass through, the empty one keeping the 500 ms default.
 */
package com.velbeno.utility;

/**
 * The click filter of {@link ClickThrottle}, under the name some callers use.
 */
public class ClickGuard extends ClickThrottle {

  public ClickGuard() {
  }

  public ClickGuard(long intervalMillis) {
    super(intervalMillis);
  }
}
