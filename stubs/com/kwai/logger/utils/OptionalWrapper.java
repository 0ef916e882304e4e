// Stand-in for the Kwai logger's OptionalWrapper: a value that may be null, with a fallback.
package com.kwai.logger.utils;

public final class OptionalWrapper<T> {

  private final T value;

  private OptionalWrapper(T value) {
    this.value = value;
  }

  public static <T> OptionalWrapper<T> of(T value) {
    return new OptionalWrapper<>(value);
  }

  public T orElse(T other) {
    return value != null ? value : other;
  }
}
