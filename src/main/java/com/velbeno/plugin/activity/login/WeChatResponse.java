/*
 * Mutable holder for one reply passed to a WeChatResponseListener.
 */
package com.velbeno.plugin.activity.login;

public class WeChatResponse {
    public boolean ok;
    public boolean handled;
    public int errorCode;
    public String errorMsg;
    public Object response;
}
