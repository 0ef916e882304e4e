// Stand-in for the video proxy's ProxyListenerAdapter: a ProxyListener that ignores every callback but those overridden; onFinish ends in onDone.
package com.velbeno.video.proxy.tools;

import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyReceipt;

public class ProxyListenerAdapter implements ProxyListener {
  @Override
  public void onStart(ProxyReceipt receipt) {
  }

  @Override
  public void onProgress(long current, long total, ProxyReceipt receipt) {
  }

  @Override
  public void onError(Throwable throwable, ProxyReceipt receipt) {
  }

  @Override
  public void onFinish(ProxyReceipt receipt) {
    onDone(receipt);
  }

  public void onDone(ProxyReceipt receipt) {
  }
}
