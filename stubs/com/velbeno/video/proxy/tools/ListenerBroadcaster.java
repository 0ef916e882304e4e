// Stand-in for the video proxy's ListenerBroadcaster: passes each callback on to every listener of a list.
package com.velbeno.video.proxy.tools;

import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyReceipt;

import java.util.List;

public class ListenerBroadcaster implements ProxyListener {
  private final List<ProxyListener> listeners;

  public ListenerBroadcaster(List<ProxyListener> listeners) {
    this.listeners = listeners;
  }

  @Override
  public void onStart(ProxyReceipt receipt) {
    for (ProxyListener listener : listeners) {
      listener.onStart(receipt);
    }
  }

  @Override
  public void onProgress(long current, long total, ProxyReceipt receipt) {
    for (ProxyListener listener : listeners) {
      listener.onProgress(current, total, receipt);
    }
  }

  @Override
  public void onError(Throwable throwable, ProxyReceipt receipt) {
    for (ProxyListener listener : listeners) {
      listener.onError(throwable, receipt);
    }
  }

  @Override
  public void onFinish(ProxyReceipt receipt) {
    for (ProxyListener listener : listeners) {
      listener.onFinish(receipt);
    }
  }
}
