/*
 * Holding the host only weakly lets it be collected while the task waits in a queue; run checks it
 * once and skips doRun when it is gone.
 */
package com.velbeno.utility;

import java.lang.ref.WeakReference;

/**
 * A task that holds its host weakly and does its work only while the host is still there.
 */
public abstract class HostRunnable<T> implements Runnable {

  protected final WeakReference<T> hostRef;

  public HostRunnable(T host) {
    hostRef = new WeakReference<>(host);
  }

  @Override
  public final void run() {
    if (hostRef.get() != null) {
      doRun();
    }
  }

  /**
   * The check in run does not keep the host alive, so doRun reads hostRef again itself.
   */
  public abstract void doRun();
}
