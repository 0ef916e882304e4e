/*
 * Adds checkMainThread, which throws IllegalStateException unless the calling thread's looper is
 * the main looper.
 */
package com.velbeno.utility;

import android.os.Looper;

/**
 * The main-thread helpers of {@link HandlerUtils}, with a check that the caller is on it.
 */
public class ThreadUtils extends HandlerUtils {

  public static void checkMainThread() {
    // A thread without a looper gets null here and fails too.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("Must be called on the main thread");
    }
  }
}
