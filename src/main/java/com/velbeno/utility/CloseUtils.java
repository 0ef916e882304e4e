/*
 * Null is ignored and an IOException from close is swallowed; any other exception thrown by close
 * still reaches the caller.
 */
package com.velbeno.utility;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without letting a failure to close escape.
 */
public class CloseUtils {

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
        // nothing to do: the stream is done with
      }
    }
  }
}
