package com.velbeno.video.proxy.cache;

import java.io.File;
import java.io.IOException;

/**
 * The policy that keeps the cache directory within its limit.
 */
public interface LruCache {

  /**
   * Marks the file as just used, then trims the least recently used files of its directory.
   */
  void touch(File file) throws IOException;
}
