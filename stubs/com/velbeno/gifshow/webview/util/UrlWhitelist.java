// Stand-in for the web view library's util.UrlWhitelist: the whitelist of webview.security.
package com.velbeno.gifshow.webview.util;

public class UrlWhitelist extends com.velbeno.gifshow.webview.security.UrlWhitelist {
}
