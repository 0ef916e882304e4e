// Stand-in for the utility library's io.FileCopier: copying, deleting and typing files.
package com.velbeno.utility.io;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

public class FileCopier {

  /** The charset of the cache's journal files: US-ASCII. */
  public static final Charset charset = Charset.forName("US-ASCII");

  public static void copyFile(File src, File dst) throws IOException {
    File parent = dst.getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    Files.copy(src, dst);
  }

  public static void copyDirectory(File src, File dst) throws IOException {
    dst.mkdirs();
    File[] children = src.listFiles();
    if (children == null) {
      return;
    }
    for (File child : children) {
      File target = new File(dst, child.getName());
      if (child.isDirectory()) {
        copyDirectory(child, target);
      } else {
        copyFile(child, target);
      }
    }
  }

  /** Deletes what is inside the directory and keeps the directory; a failure throws UncheckedIOException. */
  public static void cleanDirectory(File dir) {
    File[] children = dir.listFiles();
    if (children == null) {
      return;
    }
    for (File child : children) {
      if (child.isDirectory()) {
        deleteDirectory(child);
      } else if (!child.delete() && child.exists()) {
        throw new java.io.UncheckedIOException(new IOException("Cannot delete " + child));
      }
    }
  }

  /** Deletes the directory and what is in it; a failure throws UncheckedIOException. */
  public static void deleteDirectory(File dir) {
    if (!dir.exists()) {
      return;
    }
    cleanDirectory(dir);
    if (!dir.delete() && dir.exists()) {
      throw new java.io.UncheckedIOException(new IOException("Cannot delete " + dir));
    }
  }

  public static boolean deleteFile(File file) {
    return file != null && (file.delete() || !file.exists());
  }

  /** Deletes a file or a whole directory, and says nothing when it cannot. */
  public static boolean deleteQuietly(File file) {
    if (file == null) {
      return false;
    }
    try {
      if (file.isDirectory()) {
        deleteDirectory(file);
        return true;
      }
      return file.delete();
    } catch (java.io.UncheckedIOException e) {
      return false;
    }
  }

  public static boolean isJpegFile(String path) {
    String p = path == null ? "" : path.toLowerCase(Locale.US);
    return p.endsWith(".jpg") || p.endsWith(".jpeg");
  }

  public static boolean isJpeg(String path) {
    return isJpegFile(path);
  }

  public static boolean isPngFile(String path) {
    return path != null && path.toLowerCase(Locale.US).endsWith(".png");
  }
}
