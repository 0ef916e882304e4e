/*
 * Callback with no arguments, signalling that an operation has finished.
 */
package com.kwai.imsdk.internal.client;

public interface CompletionListener {
  void onComplete();
}
