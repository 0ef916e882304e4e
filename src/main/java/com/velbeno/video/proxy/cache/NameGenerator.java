/*
 * Maps a cache key to the file name its data is stored under.
 */
package com.velbeno.video.proxy.cache;

/**
 * Names the cache file of a cache key.
 */
public interface NameGenerator {

  String getFileName(String cacheKey);
}
