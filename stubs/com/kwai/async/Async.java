// Stand-in for the Kwai async library's Async front: runs work on the shared background pool.
package com.kwai.async;

public final class Async {

  private Async() {
  }

  public static void execute(Runnable r) {
    AsyncExecutor.execute(r);
  }
}
