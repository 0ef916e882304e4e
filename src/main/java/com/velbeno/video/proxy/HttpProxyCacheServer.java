/*
 * Maps source URLs to playable addresses and keeps one UrlProxyClient per cache key. getProxyUrl
 * prefers a finished cache file, returning its file URI after refreshing its LRU timestamp, and
 * otherwise builds a loopback proxy URL when running. registerListener and release derive the
 * cache key from the URL with ProxyUrls, then work on the shared client map under one lock, so
 * client creation, listener adds and removal do not interleave.
 */
package com.velbeno.video.proxy;

import android.net.Uri;
import android.util.Log;

import com.kwai.async.AsyncExecutor;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.video.proxy.tools.ProxyUrls;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 对内的代理管理服务实现
 */

public class HttpProxyCacheServer implements ProxyCache {

  private final Object lock = new Object();

  private final ProxyConfig config;
  private final Map<String, UrlProxyClient> clients = new ConcurrentHashMap<>();

  private ExecutorService executor;
  private boolean running;
  private int port;

  public HttpProxyCacheServer(ProxyConfig config) {
    this.config = HandlerUtils.checkNotNull(config);
    executor = AsyncExecutor.getExecutorService();
  }

  public synchronized boolean isRunning() {
    return running;
  }

  /**
   * 将源地址转换为 代理地址
   */
  @Override
  public String getProxyUrl(String url, String cacheKey) {
    File cacheFile = getCacheFile(cacheKey);
    // If the file exists the caller gets a file URI and playback skips the proxy; if not and the
    // server is not running, the original url comes back unchanged.
    if (cacheFile.exists()) {
      touchFile(cacheFile);
      url = Uri.fromFile(cacheFile).toString();
    } else {
      if (isRunning()) {
        url = ProxyUrls.buildProxyUrl("127.0.0.1", port, url, cacheKey);
      }
    }
    return url;
  }

  @Override
  public void registerListener(ProxyListener listener, String url) {
    HandlerUtils.checkAllNotNull(new Object[]{listener, url});
    synchronized (lock) {
      // Any Throwable from key derivation or the client is caught and dropped, so the caller gets
      // no error signal.
      try {
        String cacheKey = ProxyUrls.getCacheKey(url);
        UrlProxyClient client = getOrCreateClient(cacheKey);
        client.addListener(listener);
      } catch (Throwable e) {
      }
    }
  }

  @Override
  public void release(String url) {
    HandlerUtils.checkAllNotNull(new Object[]{url});
    synchronized (lock) {
      try {
        String cacheKey = ProxyUrls.getCacheKey(url);
        // Going through getOrCreateClient means releasing an unknown URL creates a client,
        // releases it and removes it again, leaving the map as it was.
        UrlProxyClient client = getOrCreateClient(cacheKey);
        client.release();
        clients.remove(cacheKey);
      } catch (Throwable e) {
      }
    }
  }

  @Override
  public File getCacheFile(String cacheKey) {
    return ProxyUrls.getCacheFile(this.config, cacheKey);
  }

  private UrlProxyClient getOrCreateClient(String cacheKey) {
    // The map is concurrent, but check-then-put still needs the lock so two callers cannot create
    // two clients for one key; the lock is reentrant for callers already holding it.
    synchronized (lock) {
      UrlProxyClient client = clients.get(cacheKey);
      if (client == null) {
        client = new UrlProxyClient(cacheKey, config);
        clients.put(cacheKey, client);
      }
      return client;
    }
  }

  private void touchFile(File file) {
    // A failed touch is only logged, and getProxyUrl still returns the file URI.
    try {
      this.config.lruCache.touch(file);
    } catch (IOException e) {
      Log.e("HttpProxyCacheServer", "Error touching file " + file, e);
    }
  }

}
