/*
 * Wraps a reusable StringBuilder with a flag that marks whether a pool may hand it out; reset
 * empties the builder and marks it free again.
 */
package com.kwai.chat.components.log;

import java.util.concurrent.atomic.AtomicBoolean;

public class LogBuilder {
  private StringBuilder builder;
  AtomicBoolean available = new AtomicBoolean(true);

  LogBuilder(int len) {
    this.builder = new StringBuilder(len);
  }

  public StringBuilder getBuilder() {
    return builder;
  }

  void reset() {
    builder.setLength(0);
    available.set(true);
  }
}
