/*
 * Callback contract for the IM channel's connect, failure and close events.
 */
package com.kwai.chat.sdk.client;

public interface ConnectionListener {
    // IMChannel已经连接
    void onConnected();
    // IMChannel连接失败
    void onFailed(int failedCode, String reason);
    // IMChannel已经关闭
    void onClosed();
}
