/*
 * Filesystem helpers that list a directory's files oldest first by modification time and touch a
 * file so it counts as recently used. Touching falls back to rewriting the file's last byte, or
 * recreating an empty file, when setLastModified fails.
 */
package com.velbeno.video.proxy.cache;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class FileUtils {

  /**
   * Sorted ascending by lastModified, so the least recently touched file comes first; a missing or
   * unreadable directory yields an empty list.
   */
  static List<File> listSortedFiles(File dir) {
    List<File> files = new LinkedList<>();
    File[] fileList = dir.listFiles();
    if (fileList != null) {
      files = Arrays.asList(fileList);
      Collections.sort(files, new LastModifiedComparator());
    }
    return files;
  }

  static void touch(File file) throws IOException {
    if (file.exists()) {
      long currentTime = System.currentTimeMillis();
      boolean success = file.setLastModified(currentTime);
      // When the filesystem refuses setLastModified, rewriting the last byte forces the timestamp
      // forward instead.
      if (!success) {
        rewriteLastByte(file);
        if (file.lastModified() < currentTime) {
          Log.w("Files", "Last modified date {} is not set for file {}");
        }
      }
    }
  }

  /**
   * Reads the last byte and writes the same value back in synchronous rwd mode, changing only the
   * modification time; a zero-length file has no byte, so it is deleted and recreated.
   */
  static void rewriteLastByte(File file) throws IOException {
    long length = file.length();
    if (length == 0) {
      recreateEmptyFile(file);
    } else {
      RandomAccessFile raf = new RandomAccessFile(file, "rwd");
      raf.seek(length - 1);
      byte b = raf.readByte();
      raf.seek(length - 1);
      raf.write(b);
      raf.close();
    }
  }

  private static void recreateEmptyFile(File file) throws IOException {
    if (!file.delete() || !file.createNewFile()) {
      throw new IOException("Error recreate zero-size file " + file);
    }
  }

  private static final class LastModifiedComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
      return compareLong(file1.lastModified(), file2.lastModified());
    }

    private int compareLong(long first, long second) {
      return first < second ? -1 : first == second ? 0 : 1;
    }
  }
}
