// Stand-in for the media SDK's helpers: loads a native library when the device has it (the media engine is not shipped here, so a missing one is only logged) and closes streams quietly.
package com.velbeno.gifshow.media.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class VPUtils {
  private VPUtils() {
  }

  public static void loadLibrary(String name) {
    try {
      System.loadLibrary(name);
    } catch (UnsatisfiedLinkError e) {
      Log.w("VPUtils", "native library " + name + " is not available", e);
    }
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
        // Nothing more can be done with a stream that fails to close.
      }
    }
  }
}
