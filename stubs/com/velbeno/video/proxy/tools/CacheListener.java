// Stand-in for the video proxy's CacheListener: how much of a proxied request is cached so far.
package com.velbeno.video.proxy.tools;

import com.velbeno.video.proxy.ProxyRequest;

public interface CacheListener {
  void onCacheProgress(long cacheSize, long totalSize, ProxyRequest proxyRequest);
}
