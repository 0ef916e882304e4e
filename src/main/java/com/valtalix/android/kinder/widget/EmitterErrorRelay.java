/*
 * Adapts an RxJava emitter into an error callback, so errors from the crop step in ImagePicker end
 * the pick observable.
 */
package com.valtalix.android.kinder.widget;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class EmitterErrorRelay implements Consumer {
  private final ObservableEmitter emitter;

  private EmitterErrorRelay(ObservableEmitter emitter) {
    this.emitter = emitter;
  }

  static Consumer create(ObservableEmitter emitter) {
    return new EmitterErrorRelay(emitter);
  }

  @Override
  public void accept(Object o) {
    // The argument must be a Throwable, or the cast throws.
    emitter.onError((Throwable) o);
  }
}
