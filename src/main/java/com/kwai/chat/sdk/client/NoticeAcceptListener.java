/*
 * Callback that receives one notice as sub-business id, type and data strings.
 */
package com.kwai.chat.sdk.client;

/**
 * 用来监听notice接收的回调
 */
public interface NoticeAcceptListener {

  void onNoticeAccept(String subBiz, String type, String data);
}
