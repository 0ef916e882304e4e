/*
 * Wraps the LZ4 library's fastest available implementation as a Compressor. compress emits a raw
 * LZ4 block with no size header, so the caller must keep the original length and pass it to
 * decompress. The fast decompressor needs that exact size. Null input comes back as null.
 */
package com.kwai.chat.kwailink.util.compress;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4FastDecompressor;

final public class Lz4Compressor implements Compressor {

  private LZ4Factory lz4Factory;

  public Lz4Compressor() {
    lz4Factory = LZ4Factory.fastestInstance();
  }

  @Override
  public byte[] compress(byte[] src) {
    if (src != null) {
      LZ4Compressor lz4Compressor = lz4Factory.fastCompressor();
      if (lz4Compressor != null) {
        byte[] dst = lz4Compressor.compress(src, 0, src.length);
        return dst;
      }
    }

    return src;
  }

  @Override
  public byte[] decompress(byte[] src, int originSize) {
    if (src != null) {
      LZ4FastDecompressor decompressor = lz4Factory.fastDecompressor();
      if (decompressor != null) {
        byte[] dst = decompressor.decompress(src, originSize);
        return dst;
      }
    }
    return src;
  }
}
