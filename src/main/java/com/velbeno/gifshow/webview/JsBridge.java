/*
 * Contract for an object exposed to page JavaScript, with back-key and reset hooks.
 */
package com.velbeno.gifshow.webview;

public interface JsBridge {
    Object getJsInterface();
    String getInterfaceName();
    boolean interceptsBack();
    void resetState();
}
