// Stand-in for the utility library's GzipUtil: gzip compression of a byte array.
package com.velbeno.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
  private GzipUtil() {
  }

  /** Writing to memory does not fail, so an I/O error here is a bug and is thrown unchecked. */
  public static byte[] compress(byte[] data) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
      gzip.write(data);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }
}
