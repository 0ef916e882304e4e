/*
 * Supplies a web container with its three default collaborators: a proxy, a JavaScript bridge and
 * a page controller. Each is built once from the same Context in the constructor, and the getters
 * hand them out unchanged.
 */
package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.support.annotation.Keep;

import com.velbeno.gifshow.webview.JsBridge;
import com.velbeno.gifshow.webview.PageController;
import com.velbeno.gifshow.webview.WebContainer;
import com.velbeno.gifshow.webview.WebProxy;

@Keep
public class DefaultWebHost implements WebContainer {
    WebProxy proxy;
    JsBridge jsBridge;
    PageController controller;

    public DefaultWebHost(Context context) {
        proxy = new DefaultWebProxy(context);
        jsBridge = new DefaultJsBridge(context);
        controller = new DefaultWebPageController(context);
    }

    @Override
    public PageController getPageController() {
        return controller;
    }

    @Override
    public JsBridge getJsBridge() {
        return jsBridge;
    }

    @Override
    public WebProxy getProxy() {
        return proxy;
    }

    @Override
    public String getUserAgent() {
        // Returned as a constant, so the user agent does not vary with device or app state.
        return "kinder-android";
    }
}
