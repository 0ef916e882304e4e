/*
 * Holds a source url and its cache key, both fixed at construction.
 */
package com.velbeno.video.proxy;

/**
 * One request to the proxy: the source url and its cache key.
 */
public class ProxyRequest {
  public final String url;
  public final String cacheKey;

  public ProxyRequest(String url, String cacheKey) {
    this.url = url;
    this.cacheKey = cacheKey;
  }
}
