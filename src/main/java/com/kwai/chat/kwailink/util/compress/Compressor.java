/*
 * Compresses byte arrays; decompress takes the original length to size its output.
 */
package com.kwai.chat.kwailink.util.compress;

public interface Compressor {
  byte[] compress(byte[] src);
  byte[] decompress(byte[] compressed, int originSize);
}
