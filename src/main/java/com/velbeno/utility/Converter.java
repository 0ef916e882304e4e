/*
 * Single-method function type mapping an input of type T to a result of type R.
 */
package com.velbeno.utility;

@FunctionalInterface
public interface Converter<T, R> {
  R apply(T input);
}
