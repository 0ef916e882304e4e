// Stand-in for the utility library's io.TempFileUtils: new uniquely named files in a directory.
package com.velbeno.utility.io;

import java.io.File;
import java.io.IOException;

public class TempFileUtils {

  public static File createTempFile(File dir, String suffix) {
    dir.mkdirs();
    try {
      return File.createTempFile("tmp", suffix, dir);
    } catch (IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }
}
