// Stand-in for the Kwai logger's ZipUtils: packs folders into one zip file.
package com.kwai.logger.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

  private ZipUtils() {
  }

  /** Whether every path was packed; missing paths fail it. */
  public static boolean zip(String[] paths, String zipPath) {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
      for (String path : paths) {
        if (path == null || !new File(path).exists()) {
          return false;
        }
        File file = new File(path);
        add(out, file, file.getName());
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  private static void add(ZipOutputStream out, File file, String name) throws IOException {
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      if (children != null) {
        for (File child : children) {
          add(out, child, name + "/" + child.getName());
        }
      }
      return;
    }
    out.putNextEntry(new ZipEntry(name));
    com.google.common.io.Files.copy(file, out);
    out.closeEntry();
  }
}
