/*
 * All three static methods have empty bodies, so passing any proxy, URL or flag, even null, does
 * nothing.
 */
package com.velbeno.gifshow.webview;

/**
 * No-op helpers for {@link WebProxy}.
 */
public abstract class WebProxyUtils {

    public static void resetProxyUrl(final WebProxy proxy, String url) {

    }

    public static void resetProxy(final WebProxy proxy) {

    }

    public static void resetProxyState(final WebProxy proxy, String url, boolean success) {

    }
}
