/*
 * Adapts an RxJava emitter into an error callback, so errors from an inner subscription end the
 * outer observable; ImagePicker.pickImage uses it.
 */
package com.valtalix.android.kinder.widget;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class EmitterErrorForwarder implements Consumer {
  private final ObservableEmitter emitter;

  private EmitterErrorForwarder(ObservableEmitter emitter) {
    this.emitter = emitter;
  }

  static Consumer create(ObservableEmitter emitter) {
    return new EmitterErrorForwarder(emitter);
  }

  @Override
  public void accept(Object o) {
    // The argument must be a Throwable, or the cast throws.
    emitter.onError((Throwable) o);
  }
}
