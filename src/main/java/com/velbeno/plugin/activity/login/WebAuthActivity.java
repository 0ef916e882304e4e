/*
 * Hosts a web-based QQ login inside the WebViewActivity base screen: the page it loads is the
 * authorization URL from the login platform, and navigations are offered to its
 * LoginRedirectHandler.handleRedirectUrl. WebAuthClient watches page starts and URL overrides for
 * the redirect that completes the login. It also retries a failed load once and cancels pages with
 * SSL errors. WebAuthChromeClient drives the progress bar and turns JavaScript alert and confirm
 * calls into app dialogs. Once the handler signals completion, a dialog checks for a saved token,
 * shows the outcome and closes the screen with RESULT_OK.
 */
package com.velbeno.plugin.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.plugin.login.LoginPlatform;
import com.velbeno.plugin.login.LoginRedirectHandler;
import com.velbeno.plugin.login.QqLoginPlatform;
import com.velbeno.utility.Log;

public class WebAuthActivity extends WebViewActivity {

    /**
     * Cast to LoginRedirectHandler wherever it is used; onCreate sets up the page only when that
     * cast is valid.
     */
    LoginPlatform authHelper;

    class WebAuthClient extends WebViewClient {
        /**
         * Set once the handler reports completion; after that, page starts are ignored and every
         * further navigation is blocked, so checkLoginResult runs only once.
         */
        private boolean loginHandled = false;
        /**
         * Allows one automatic reload per client; the second load error shows a dialog instead.
         */
        private boolean errorRetried = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Failures in the progress UI are swallowed so they cannot break page handling.
                webView.setProgressVisibility(View.GONE);
            } catch (Throwable e) {
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            try {
                // Any SSL error cancels the load rather than letting it proceed.
                handler.cancel();
            } catch (Throwable e) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!loginHandled) {
                try {
                    // Result 2 means the login is complete, and it is checked on page start as
                    // well as in shouldOverrideUrlLoading; any other result hides the progress
                    // bar.
                    if (((LoginRedirectHandler) authHelper).handleRedirectUrl(url) == 2) {
                        loginHandled = true;
                        checkLoginResult();
                    } else {
                        webView.setProgressVisibility(View.GONE);
                    }
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String desc, String failingUrl) {
            super.onReceivedError(view, errorCode, desc, failingUrl);
            if (!errorRetried) {
                errorRetried = true;
                // Reloads the failing URL once, one second later; errorRetried is never reset, so
                // a second error on any page goes to the dialog.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webView.loadUrl(failingUrl);
                        } catch (Throwable e) {
                            Log.error("@", e.getMessage(), e);
                        }
                    }
                }, 1000);
            } else {
                try {
                    webView.setProgressVisibility(View.GONE);
                } catch (Throwable e) {
                    Log.error("@", e.getMessage(), e);
                }
                // Dismissing the dialog with OK ends the screen with RESULT_CANCELED and no
                // exception extra.
                DialogFactory.createActivityDialog(WebAuthActivity.this)
                        .setTitle(R.string.error)
                        .setMessage(desc)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        }).show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!loginHandled) {
                try {
                    // 0 lets the WebView load the URL, 1 blocks it, and 2 blocks it and completes
                    // the login; any other value, or an exception, falls back to the default
                    // handling.
                    int result = ((LoginRedirectHandler) authHelper).handleRedirectUrl(url);
                    if (result == 0) {
                        return false;
                    } else if (result == 1) {
                        return true;
                    } else if (result == 2) {
                        loginHandled = true;
                        checkLoginResult();
                        return true;
                    }
                } catch (Throwable e) {
                }
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                // After completion, no further page may load.
                return true;
            }
        }

        private void checkLoginResult() {
            // The background step only shows a toast saying whether a token was saved; both the
            // subscribe path and cancelling the dialog finish with RESULT_OK.
            DialogFactory.createFragmentDialog(WebAuthActivity.this).setCancelListener(dialog -> {
                setResult(Activity.RESULT_OK);
                finish();
            }).execute(null, view -> {
                try {
                    if (((LoginRedirectHandler) authHelper).hasToken()) {
                        ToastUtil.showToast("登录成功");
                    } else {
                        ToastUtil.showToast("登录失败");
                    }
                } catch (Throwable e) {
                    ExceptionHandler.handle(e);
                }
                return false;
            }).subscribe(value -> {
                setResult(Activity.RESULT_OK);
                finish();
            });
        }
    }

    class WebAuthChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                webView.setProgress(newProgress);
            } catch (Throwable e) {
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true holds the page until the dialog answers: OK confirms, and cancelling
            // the dialog cancels.
            DialogFactory.createConfirmDialog(WebAuthActivity.this)
                    .setMessage(message).setOkListener((dialog, which) -> result.confirm())
                    .show().setOnCancelListener(dialog -> result.cancel());
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Confirm also wires the dialog's cancel button to result.cancel, so the page gets a
            // negative answer.
            DialogFactory.createConfirmDialog(WebAuthActivity.this).setMessage(message)
                    .setOkListener((dialog, which) -> result.confirm())
                    .setCancelListener((dialog, which) -> result.cancel())
                    .show().setOnCancelListener(dialog -> result.cancel());
            return true;
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle l) {
        // Always a QQ platform here; the instanceof check guards the LoginRedirectHandler casts
        // used throughout.
        authHelper = new QqLoginPlatform(this);
        if (authHelper != null && authHelper instanceof LoginRedirectHandler) {
            super.onCreate(l);
            titleBar.setTitle("QQ登录");
            titleBar.setRightButton("刷新", view -> {
                reloadPage();
            });
            webView.setWebViewClient(new WebAuthClient());
            webView.setWebChromeClient(new WebAuthChromeClient());
        } else {
            finish();
        }
    }

    @Override
    public String buildUrl(boolean reload) {
        // The same authorization URL is returned whether or not reload is set.
        return ((LoginRedirectHandler) authHelper).getAuthUrl();
    }
}
