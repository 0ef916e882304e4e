/*
 * Maps a compression type code to a Compressor: 1 gives a single LZ4 instance created on first
 * use, and every other code gives the shared pass-through one.
 */
package com.kwai.chat.kwailink.util.compress;

public class CompressorFactory {

  private static Lz4Compressor lz4Compressor;
  private static NoopCompressor noopCompressor = new NoopCompressor();

  public static Compressor getCompressor(int compType) {
    switch (compType) {
      // 1: LZ4
      case 1:
        return getLz4Compressor();
      default:
        return noopCompressor;
    }
  }

  private static Lz4Compressor getLz4Compressor() {
    if (lz4Compressor == null) {
      lz4Compressor = new Lz4Compressor();
    }
    return lz4Compressor;
  }

}
