/*
 * Enforces a byte limit on a cache directory: touch refreshes the used file, sums every file in
 * its directory, and deletes from the front of the sorted list until the total fits.
 */
package com.velbeno.video.proxy.cache;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Keeps the files of the cache directory under a total size, deleting the least recently used
 * first; the file just touched is never deleted.
 */
public class LruDiskCache implements LruCache {

  private final long maxSize;

  public LruDiskCache(long maxSize) {
    // Zero or negative limits are refused at construction, so the trim loop always has a positive
    // target.
    if (maxSize <= 0) {
      throw new IllegalArgumentException("Max size must be positive number!");
    }
    this.maxSize = maxSize;
  }

  @Override
  public void touch(File file) throws IOException {
    FileUtils.touch(file);
    File dir = file.getParentFile();
    if (dir == null) {
      return;
    }
    List<File> files = FileUtils.listSortedFiles(dir);
    long total = 0;
    for (File f : files) {
      total += f.length();
    }
    // Sorted oldest first, so the oldest go until the total fits.
    for (File f : files) {
      if (total <= maxSize) {
        break;
      }
      // The touched file is kept even if it alone exceeds the limit, so the total can stay above
      // maxSize after every other file is gone.
      if (f.equals(file)) {
        continue;
      }
      long length = f.length();
      // A failed delete leaves total unchanged, and the loop moves on to the next file.
      if (f.delete()) {
        total -= length;
      }
    }
  }
}
