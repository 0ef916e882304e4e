package com.velbeno.video.proxy;

import java.io.File;

public interface ProxyCache {

  String getProxyUrl(String url, String cacheKey);

  void registerListener(ProxyListener listener, String url);

  void release(String url);

  /** Progress reaches the proxy's ProxyListeners; no cache listener is ever added to remove. */
  default void removeCacheListener(com.velbeno.video.proxy.tools.CacheListener listener) {
  }

  /**
   * The implementation treats this argument as a cache key.
   */
  File getCacheFile(String url);

}
