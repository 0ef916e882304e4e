/*
 * Hooks that a web view client calls around page loads; interceptRequest may return null to let
 * the WebView load the resource normally.
 */
package com.velbeno.gifshow.webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

public interface WebProxy {
    void onPageStarted(String url);

    void onPageFinished(String url, boolean success);

    WebResourceResponse interceptRequest(Uri uri);

    boolean shouldOverrideUrl(String originUrl, String rewriteUrl);

    String rewriteUrl(String url);

    void onPageClosed();
}
