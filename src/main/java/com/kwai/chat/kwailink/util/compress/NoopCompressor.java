/*
 * Pass-through Compressor: both methods return the given array itself and ignore originSize.
 */
package com.kwai.chat.kwailink.util.compress;

final public class NoopCompressor implements Compressor {

  @Override
  public byte[] compress(byte[] src) {
    return src;
  }

  @Override
  public byte[] decompress(byte[] src, int originSize) {
    return src;
  }

}
