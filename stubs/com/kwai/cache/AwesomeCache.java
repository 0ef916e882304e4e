// Stand-in for the player SDK's native media cache: no native cache runs here, so it holds no bytes; its limits are kept as set.
package com.kwai.cache;

public final class AwesomeCache {
  private static final long DEFAULT_LIMIT_BYTES = 256L * 1024 * 1024;
  private static long cacheV2ScopeMaxBytes = 1024L * 1024;

  private AwesomeCache() {
  }

  public static long getCachedBytes() {
    return 0L;
  }

  public static long getCacheBytesLimit() {
    return DEFAULT_LIMIT_BYTES;
  }

  public static void clearCacheDir() {
  }

  public static synchronized long getCacheV2ScopeMaxBytes() {
    return cacheV2ScopeMaxBytes;
  }

  public static synchronized void setCacheV2ScopeMaxBytes(long bytes) {
    cacheV2ScopeMaxBytes = bytes;
  }
}
