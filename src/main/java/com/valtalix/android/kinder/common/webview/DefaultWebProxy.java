package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.velbeno.gifshow.webview.WebProxy;
import com.velbeno.gifshow.webview.WebProxyUtils;

public class DefaultWebProxy implements WebProxy {

    /**
     * Held for the proxy's lifetime and used only to launch activities for diverted links.
     */
    Context context;

    public DefaultWebProxy(Context context) {
        this.context = context;
    }

    @Override
    public WebResourceResponse interceptRequest(Uri url) {
        // Returning null lets the web view load every request itself.
        return null;
    }

    @Override
    public String rewriteUrl(String url) {
        return url;
    }

    @Override
    public boolean shouldOverrideUrl(String action, String data) {
        // Only data is checked and action is ignored; data must be non-null because startsWith is
        // called on it.
        if (data.startsWith("dibar://")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(data));
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            // A failed launch is dropped silently, yet true is still returned, so the web view
            // never loads the custom scheme itself.
            try {
                ActivityLauncher.launchActivity(context, i);
            } catch (Exception e) {

            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(String url) {
        WebProxyUtils.resetProxyUrl(this, url);
    }

    @Override
    public void onPageFinished(String url, boolean success) {
        WebProxyUtils.resetProxyState(this, url, success);
    }

    @Override
    public void onPageClosed() {
        WebProxyUtils.resetProxy(this);
    }
}
