/*
 * Offers ClickThrottle's behaviour under another name, passing both constructors straight through.
 */
package com.velbeno.utility;

/**
 * The click filter of {@link ClickThrottle}, under the name some callers use.
 */
public class SubmitGuard extends ClickThrottle {

  public SubmitGuard() {
  }

  public SubmitGuard(long intervalMillis) {
    super(intervalMillis);
  }
}
