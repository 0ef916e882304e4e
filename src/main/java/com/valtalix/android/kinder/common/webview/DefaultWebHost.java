package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.support.annotation.Keep;

import com.velbeno.gifshow.webview.b;
import com.velbeno.gifshow.webview.k;
import com.velbeno.gifshow.webview.m;
import com.velbeno.gifshow.webview.n;

@Keep
public class DefaultWebHost implements m {
    n proxy;
    b jsBridge;
    k controller;

    public DefaultWebHost(Context context) {
        proxy = new WebProxy(context);
        jsBridge = new DefaultJsBridge(context);
        controller = new DefaultWebPageController(context);
    }

    @Override
    public k getPageController() {
        return controller;
    }

    @Override
    public b getJsBridge() {
        return jsBridge;
    }

    @Override
    public n getProxy() {
        return proxy;
    }

    @Override
    public String getUserAgent() {
        // Fixed user agent string sent for every page.
        return "kinder-android";
    }
}
