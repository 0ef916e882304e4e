/*
 * Singleton LogSink with a private constructor; AppGlobals uses its INSTANCE as the initial
 * logger.
 */
package com.velbeno.utility;

import com.velbeno.utility.log.LogSink;

final class DefaultInstance implements LogSink {
  static final LogSink INSTANCE = new DefaultInstance();

  private DefaultInstance() {
  }
}
