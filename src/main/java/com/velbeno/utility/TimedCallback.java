/*
 * Forwards onTrigger's elapsed value to onFire, dropping the second argument; onFire does nothing
 * unless overridden.
 */
package com.velbeno.utility;

public class TimedCallback extends KeyedCallback {
  public TimedCallback(long interval) {
    super(interval);
  }

  @Override
  protected void onTrigger(long elapsed, Object dummy) {
    onFire(elapsed);
  }

  protected void onFire(long elapsed) {}
}
