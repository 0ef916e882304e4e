// Stand-in for the Kwai logger's FileUtils: deletes a file or folder.
package com.kwai.logger.utils;

import java.io.File;

public final class FileUtils {

  private FileUtils() {
  }

  public static boolean delete(File file) {
    return com.velbeno.utility.io.FileCopier.deleteQuietly(file);
  }
}
