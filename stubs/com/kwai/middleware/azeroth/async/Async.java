// Stand-in for the Azeroth middleware's Async: runs work on the shared background pool.
package com.kwai.middleware.azeroth.async;

import java.util.concurrent.Future;

public final class Async {

  private Async() {
  }

  public static Future<?> submit(Runnable r) {
    return com.kwai.async.AsyncExecutor.submit(r);
  }
}
