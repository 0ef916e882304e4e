/*
 * Answers get with the setting's current value, asked anew on each call.
 */
package com.velbeno.utility;

/**
 * Gives the current value of a setting each time it is asked.
 */
public interface ValueProvider<T> {
  T get();
}
