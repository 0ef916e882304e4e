package com.kwai.chat.sdk.client;

/**
 * 用于IM TRANSPORT可用与不可用状态切换的回调
 */
public abstract class SendAvailableCallback {

  /**
   * 可发送状态发生变化
   */
  public abstract void onSendAvailableStateChanged(boolean valid);

  /**
   * 可发送状态更新，默认不处理
   */
  public void onSendAvailableStateUpdated(boolean available) {

  }

}
