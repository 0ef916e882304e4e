/*
 * Per-cache-key state held by HttpProxyCacheServer: a copy-on-write list of progress listeners, a
 * broadcaster built over that list, a receipt object, an active counter and optional source cache
 * and reader.
 */
package com.velbeno.video.proxy;

import com.velbeno.utility.HandlerUtils;
import com.velbeno.video.proxy.source.SourceCache;
import com.velbeno.video.proxy.source.SourceReader;
import com.velbeno.video.proxy.tools.ListenerBroadcaster;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * url 代理的客户端
 */
public final class UrlProxyClient {

  private final ProxyConfig config;

  private volatile SourceCache sourceCache;
  private volatile SourceReader sourceReader;
  private final List<ProxyListener> listeners;
  private final ProxyListener broadcaster;
  private final ProxyReceipt helper;
  private final AtomicInteger activeCount;

  /**
   * The url argument is only null-checked and not stored; the server passes the cache key here.
   */
  public UrlProxyClient(String url, ProxyConfig config) {
    HandlerUtils.checkNotNull(url);
    this.config = HandlerUtils.checkNotNull(config);
    listeners = new CopyOnWriteArrayList<>();
    broadcaster = new ListenerBroadcaster(listeners);
    helper = new ProxyReceipt();
    activeCount = new AtomicInteger(0);
  }

  public void addListener(ProxyListener listener) {
    listeners.add(listener);
  }

  /**
   * Calls a() on the source cache and reader when present, clears both and zeroes the counter; a
   * repeated call skips the cleared fields.
   */
  public void release() {
    if (sourceCache != null) {
      sourceCache.a();
      sourceCache = null;
    }
    if (sourceReader != null) {
      sourceReader.a();
      sourceReader = null;
    }
    activeCount.set(0);
  }
}
