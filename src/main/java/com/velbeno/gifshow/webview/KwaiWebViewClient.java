/*
 * Drives the page chrome of a KwaiWebView from WebViewClient events. A page start shows loading
 * and the progress bar, a finish sets the title and hides progress, and an error shows a message.
 * Each event is also passed to an optional WebProxy, which can answer intercepted requests and
 * decide URL overrides. The pageError flag set in onReceivedError is read by onPageFinished, so
 * the title update is skipped once after a failure and the flag is then cleared.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbeno.utility.Log;

public class KwaiWebViewClient extends WebViewClient {

    protected Activity activity;

    protected PageController pageController;

    private WebProxy proxy;

    /**
     * Set by onReceivedError and cleared by the next onPageFinished, which skips exactly one title
     * update.
     */
    private boolean pageError = false;

    public KwaiWebViewClient(Activity activity, PageController controller, WebProxy proxy) {
        this.activity = activity;
        this.pageController = controller;
        this.proxy = proxy;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.debug("webview","onpagefinished");
        super.onPageFinished(webView, url);
        if (!activity.isFinishing()) {
            if (proxy != null) {
                proxy.onPageFinished(url, true);
            }
            if (!pageError) {
                if (pageController != null) {
                    // When the title is only the URL (both compared after URL-decoding), the
                    // secondary title is cleared instead of showing the address; for example,
                    // title "a%20b" against url "a b" counts as equal.
                    if (TextUtils.equals(Uri.decode(webView.getTitle()), Uri.decode(url))) {
                        pageController.setTitle2("");
                    } else {
                        pageController.setTitle2(webView.getTitle());
                    }
                }
            } else {
                pageError = false;
            }
            ((KwaiWebView) webView).setProgressVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        Log.debug("webview","onpagestarted");
        if (!activity.isFinishing()) {
            if (proxy != null) {
                proxy.onPageStarted(url);
            }
            if (pageController != null) {
                pageController.showLoading();
            }
            ((KwaiWebView) webView).setProgressVisibility(View.VISIBLE);
        }

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String uri) {
        // Both overloads share interceptUri. A null response lets the WebView load the resource
        // itself.
        return interceptUri(Uri.parse(uri));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        return interceptUri(request.getUrl());
    }

    private WebResourceResponse interceptUri(Uri uri) {
        if (proxy == null) {
            return null;
        }
        return proxy.interceptRequest(uri);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The flag and the proxy's failure notice are set even while the activity is finishing;
        // only the UI updates below are guarded.
        pageError = true;
        if (proxy != null) {
            proxy.onPageFinished(failingUrl, false);
        }
        if (!activity.isFinishing()) {
            if (pageController != null) {
                pageController.hideLoading();
                // A null description is replaced by a fixed text, so the controller always gets a
                // message.
                pageController.showErrorMessage(description == null ? "错误" : description);
            }
            ((KwaiWebView) view).setProgressVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns false, so the WebView loads the URL itself, when the activity is finishing, the
        // URL is empty or there is no proxy. Otherwise the proxy decides, given the current page
        // URL and the target.
        return !activity.isFinishing() && !TextUtils.isEmpty(url) && proxy != null &&
                proxy.shouldOverrideUrl(view.getUrl(), url);
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            // Every SSL error cancels the load instead of proceeding. Any exception thrown by the
            // handler is ignored.
            handler.cancel();
        } catch (Throwable ignored) {
        }
    }
}
