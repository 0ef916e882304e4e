// Stand-in for the utility library's io.TempFileUtils: new uniquely named files in a directory.
package com.velbeno.utility.io;

import java.io.File;
import java.io.IOException;

public class TempFileUtils {

  public static File createTempFile(File dir, String suffix) throws IOException {
    dir.mkdirs();
    return File.createTempFile("tmp", suffix, dir);
  }
}
