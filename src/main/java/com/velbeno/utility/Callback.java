/*
 * A single-method interface, so a lambda can supply it.
 */
package com.velbeno.utility;

/**
 * Receives one value.
 */
public interface Callback<T> {
  void call(T value);
}
