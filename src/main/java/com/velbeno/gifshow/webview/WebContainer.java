/*
 * Exposes a web host's page controller, JS bridge, proxy and user agent.
 */
package com.velbeno.gifshow.webview;

public interface WebContainer {

    PageController getPageController();

    JsBridge getJsBridge();

    WebProxy getProxy();

    String getUserAgent();

}
