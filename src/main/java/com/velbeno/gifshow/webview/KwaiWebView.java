/*
 * A WebView whose behaviour comes from a WebContainer host that supplies the URL proxy, page
 * controller, JavaScript bridge and user-agent suffix. The host is either named by the webHost XML
 * attribute and built by reflection with a Context, or passed to setWebViewHost. Once a host
 * exists, initWebView applies settings, touch focus, cookie sync and a SoftInputResizer. Loads and
 * back navigation pass through the proxy's rewrite and reset the bridge state first. The host must
 * be set before loading, key handling or destroy, and the context must be an Activity.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valtalix.android.kinder.R;

import com.velbeno.utility.StringUtils;
import com.velbeno.utility.config.AppConfig;
import com.velbeno.utility.utils.NetworkUtils;

import java.lang.reflect.Constructor;
import java.util.Map;

public class KwaiWebView extends WebView {
    private WebContainer webHost;
    private OnBackPressedListener backPressedListener;
    /**
     * Created in initWebView and used on attach and detach, so setup must run before the view
     * enters a window.
     */
    private SoftInputResizer webViewHelper;

    public KwaiWebView(Context context) {
        this(context, null);
    }

    public KwaiWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwaiWebView, defStyle, 0);

        loadWebHost(context, a);

        a.recycle();

        // With no host from XML, setup waits until setWebViewHost supplies one.
        if (webHost == null)
            return;

        initWebView();
    }

    public void setWebViewHost(@NonNull WebContainer host) {
        webHost = host;

        // Each call reruns the full setup, including a new SoftInputResizer, so calling it after
        // an XML host was loaded configures the view twice.
        initWebView();
    }

    public void initWebView() {
        configureSettings();

        setupTouchListener();

        initExtra();

        WebViewCookies.syncCookies(this);

        webViewHelper = new SoftInputResizer((Activity)getContext());
    }

    private void loadWebHost(Context context, TypedArray a) {
        String hostName = a.getString(R.styleable.KwaiWebView_webHost);
        if (StringUtils.isEmpty(hostName))
            return;

        // Any reflection failure (unknown class, no Context constructor, constructor throwing) is
        // swallowed and leaves webHost null, so the constructor skips setup.
        try {
            @SuppressWarnings("unchecked")
            Class<WebContainer> clazz = (Class<WebContainer>)Class.forName(hostName);
            Constructor<WebContainer> constructor = clazz.getConstructor(Context.class);
            webHost = constructor.newInstance(context);
        }
        catch (Exception e) {
        }
    }

    private void configureSettings() {
        Activity context = ((Activity)getContext());
        WebProxy proxy = webHost.getProxy();
        proxy.onPageClosed();

        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        getSettings().setAllowFileAccess(false);
        // The host's suffix is appended directly to the default agent, so any separating space
        // must come from the host.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + webHost.getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Offline, cached content is used even when stale, with the network as fallback; online
        // the default cache rules apply.
        if (NetworkUtils.isNetworkConnected(context.getApplicationContext()))
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        setWebViewClient(new KwaiWebViewClient(context, webHost.getPageController(), proxy));
        setWebChromeClient(new FileChooserChromeClient(context, webHost.getPageController()));

        if (webHost != null) {
            JsBridge jsBridge = webHost.getJsBridge();
            // The bridge object is exposed to page JavaScript under the name the bridge reports.
            addJavascriptInterface(jsBridge.getJsInterface(), jsBridge.getInterfaceName());
        }

        // Remote debugging of web contents is turned on only when logging is enabled and on API 19
        // or later; the setting is static, so it covers every WebView in the process.
        if (AppConfig.enableLog) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setWebContentsDebuggingEnabled(true);
            }
        }
    }

    private void initExtra() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back goes first to the listener, when the bridge intercepts back and a listener is set,
        // and otherwise to page history. A handled back returns true; any other key falls through
        // to WebView.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webHost.getJsBridge().interceptsBack() && (backPressedListener != null))
            backPressedListener.onBackPressed();
        else if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack())
            goBack();
        else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The resizer attaches after the view is in the window and detaches before it leaves.
        webViewHelper.attach();
    }

    @Override protected void onDetachedFromWindow() {
        webViewHelper.detach();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void setupTouchListener() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus(View.FOCUS_DOWN);
        // Touch down or up takes focus so a tapped input field can bring up the keyboard;
        // returning false leaves the event to WebView's own handling.
        setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_DOWN:
                    if (!view.hasFocus()) {
                        view.requestFocus();
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method connect to this view.
        return true;
    }

    @Override
    public void loadUrl(String url) {
        String rewrittenUrl = webHost.getProxy().rewriteUrl(url);
        // Only on API 19 exactly, cookies are written again for the original, unrewritten URL's
        // host before loading.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            WebViewCookies.syncCookiesForUrl(url);
        }
        // Bridge state is reset before each navigation; the variant with headers below does the
        // same but never resyncs cookies.
        webHost.getJsBridge().resetState();
        super.loadUrl(rewrittenUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        url = webHost.getProxy().rewriteUrl(url);
        webHost.getJsBridge().resetState();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void goBack() {
        webHost.getJsBridge().resetState();
        super.goBack();
    }

    @Override
    public void destroy() {
        // Teardown order: the bridge interface goes first, then loading stops and the clients and
        // download listener are cleared. The view then leaves its parent, which must be a
        // ViewGroup, and WebView.destroy runs last.
        removeJavascriptInterface(webHost.getJsBridge().getInterfaceName());

        stopLoading();
        setWebViewClient(null);
        setWebChromeClient(null);
        setDownloadListener(null);
        ((ViewGroup)getParent()).removeView(this);
        removeAllViews();
        destroyDrawingCache();
        clearHistory();

        super.destroy();
    }

    public void setProgress(int progress) {
    }

    public void setProgressVisibility(int progressVisibility) {
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable t) {
            // Failures caused by a missing or unloadable WebView provider are only logged.
            String stackTrace = Log.getStackTraceString(t);
            // The whole stack trace, causes included, is searched for these three texts; any other
            // throwable is rethrown unchanged.
            if (stackTrace.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || stackTrace.contains("Cannot load WebView")
                    || stackTrace.contains("Failed to load WebView provider: No WebView installed")) {
                t.printStackTrace();
            } else {
                throw t;
            }
        }
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
