/*
 * Callback that receives two values of independent types in a single call.
 */
package com.velbeno.utility;

public interface BiCallback<R, T> {
  void accept(R r, T t);
}
