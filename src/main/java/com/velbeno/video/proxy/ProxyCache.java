package com.velbeno.video.proxy;

import java.io.File;

public interface ProxyCache {

  String getProxyUrl(String url, String cacheKey);

  void registerListener(ProxyListener listener, String url);

  void release(String url);

  /**
   * The implementation treats this argument as a cache key.
   */
  File getCacheFile(String url);

}
