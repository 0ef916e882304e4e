// Stand-in for the utility library's io.IoUtils: stream copying and quiet closing.
package com.velbeno.utility.io;

import com.google.common.io.ByteStreams;
import com.velbeno.utility.CloseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils extends CloseUtils {

  public static long copy(InputStream in, OutputStream out) throws IOException {
    return ByteStreams.copy(in, out);
  }

  public static byte[] toByteArray(InputStream in) throws IOException {
    return ByteStreams.toByteArray(in);
  }
}
