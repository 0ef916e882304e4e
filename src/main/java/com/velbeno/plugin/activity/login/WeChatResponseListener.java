/*
 * Callback that WeChatSSOActivity registers with WXEntryActivity under a transaction id.
 */
package com.velbeno.plugin.activity.login;

public interface WeChatResponseListener {
    void onResponse(int type, String transaction, String state, WeChatResponse resp);
}
