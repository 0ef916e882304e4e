/*
 * Pairs a url with the listener for its download; both fields are fixed in the constructor.
 */
package com.velbeno.video.proxy;

/**
 * A url a player reads through the proxy, with the listener that hears how the download goes.
 */
public class ProxyDataSource {
  public final String url;
  public final ProxyListener listener;

  public ProxyDataSource(String url, ProxyListener listener) {
    this.url = url;
    this.listener = listener;
  }
}
