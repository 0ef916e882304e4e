/*
 * Callback delivering a single long sequence number.
 */
package com.kwai.imsdk.internal.client;

public interface SequenceListener {
  void onSequence(long sequence);
}
