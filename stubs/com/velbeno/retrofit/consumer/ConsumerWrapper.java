// Stand-in for the retrofit library's ConsumerWrapper: runs a consumer on the main thread, as MainThreadConsumer does.
package com.velbeno.retrofit.consumer;

import com.allarex.retrofit.rx.MainThreadConsumer;

import io.reactivex.functions.Consumer;

public final class ConsumerWrapper {

  private ConsumerWrapper() {
  }

  public static <T> Consumer<T> wrap(Consumer<T> consumer) {
    return MainThreadConsumer.wrap(consumer);
  }
}
