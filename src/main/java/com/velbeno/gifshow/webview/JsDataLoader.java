package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.velbeno.gifshow.webview.security.UrlWhitelist;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.HostRunnable;
import com.velbeno.utility.io.IoUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

public abstract class JsDataLoader<T extends Serializable> extends HostRunnable<Activity> {

    private KwaiWebView webView;
    private String json;
    private boolean waitingForPage;

    public JsDataLoader(Activity host, KwaiWebView webView) {
        super(host);
        this.webView = webView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doRun() {
        try {
            if (waitingForPage) {
                final String url = this.webView.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (allowsUnlistedUrl() || UrlWhitelist.isAllowed(url)) {
                    waitingForPage = false;
                } else {
                    return;
                }
            }

            T data = null;
            if (!TextUtils.isEmpty(json)) {
                Class cls = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                data = (T) AppConfig.gson.fromJson(this.json, cls);
            }
            onDataLoaded(data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void setJson(String json) {
        this.json = json;
        HandlerUtils.runOnUiThread(this);
    }

    public void loadJsonWhenReady(String json) {
        waitingForPage = true;
        setJson(json);
    }

    public void invokeJsFunction(String function, Object param) {
        Activity activity = currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (param instanceof CharSequence || param instanceof Number) {
            String url = "javascript:" + function + "('" + escapeJsString(String.valueOf(param)) + "')";
            webView.loadUrl(url);
        } else if (param != null) {
            String paramString;
            try {
                paramString = URLEncoder.encode(AppConfig.gson.toJson(param)
                        .replace("\\", "\\\\")
                        .replace("\"", "\\\"")
                        .replace("'", "\\'"), "UTF-8")
                        .replace("+", "%20").replace("%2b", "+");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                paramString = AppConfig.gson.toJson(param)
                        .replace("\\n", "\n").replace("\\u0001", "")
                        .replace("\"", "\\\"");
            }
            String url = "javascript:" + function + "('" + paramString + "')";
            webView.loadUrl(url);
        } else {
            String url = "javascript:" + function + "()";
            webView.loadUrl(url);
        }
    }

    public static void invokeJsFunctionOnView(Activity activity, WebView view, String function, Object param) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (param instanceof CharSequence || param instanceof Number) {
            String url = "javascript:" + function + "('" + escapeJsString(String.valueOf(param)) + "')";
            view.loadUrl(url);
        } else if (param != null) {
            final String paramser = AppConfig.gson.toJson(param).replace("\\n", "\n");
            String url = "javascript:" + function + "('" + escapeJsString(paramser) + "')";
            view.loadUrl(url);
        } else {
            String url = "javascript:" + function + "()";
            view.loadUrl(url);
        }
    }

    public Activity currentActivity() {
        return hostRef.get();
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\x27"); break;
                case '"': sb.append("\\x22"); break;
                case '%': sb.append("\\x25"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @MainThread
    public abstract void onDataLoaded(T data) throws Exception;

    protected boolean allowsUnlistedUrl() {
        return false;
    }

    public io.reactivex.Observable<Boolean> injectScriptFromAssets(final String path) {
        return io.reactivex.Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                InputStream in = null;
                try {
                    in = webView.getContext().getAssets().open(path);
                    byte[] buffer = new byte[in.available()];
                    in.read(buffer);
                    in.close();
                    return Base64.encodeToString(buffer, Base64.DEFAULT);
                } catch (Exception e) {
                    // Ignore;
                } finally {
                    IoUtils.closeQuietly(in);
                }
                return null;
            }
        }).subscribeOn(RetrofitSchedulers.BACKGROUND)
                .observeOn(RetrofitSchedulers.MAIN)
                .doOnNext(encoded -> webView.loadUrl("javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        // Tell the browser to BASE64-decode the string into your script !!!
                        "script.innerHTML = window.atob('" + encoded + "');" +
                        "parent.appendChild(script);" +
                        "})()"))
                .map(encoded -> true);
    }
}
