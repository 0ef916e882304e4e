/*
 * Helpers for the pay web view: an SSL error prompt, calls from Java into page JavaScript, and
 * resolving a URI to an Intent the app can start. JavaScript calls use loadUrl for string or
 * number data. Other data goes through evaluateJs, which from KitKat on runs evaluateJavascript on
 * the UI thread.
 */
package com.velbeno.gateway.pay.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.velbeno.gateway.pay.R;
import com.velbeno.gateway.pay.activity.PayWebViewActivity;
import com.velbeno.utility.HandlerHelper;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONObject;

public final class WebViewUtils {

    /**
     * 显示 SSL 错误提示对话框.
     *
     * @param context 当前上下文.
     * @param handler WebViewClient 回调.
     */
    public static void showSslErrorDialog(Context context, final SslErrorHandler handler) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only one of the two buttons releases the handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.pay_webview_sslerror_title)
                .setMessage(R.string.pay_webview_sslerror_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.pay_webview_sslerror_confirm, (dialog, which) -> onSslProceed(handler, dialog, which))
                .setNegativeButton(R.string.pay_webview_sslerror_cancel, (dialog, which) -> onSslCancel(handler, dialog, which));

        builder.create().show();
    }

    private static void onSslProceed(SslErrorHandler handler, DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.cancel();
    }

    private static void onSslCancel(SslErrorHandler handler, DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.cancel();
    }

    /**
     * 调用网页中的 javascript 回调.
     *
     * @param activity 支付 activity
     * @param className 方法名称
     * @param data 回调的数据
     */
    public static void callJsCallback(PayWebViewActivity activity, String className, Object data) {
        String functionStr;
        if (data instanceof CharSequence || data instanceof Number) {
            // The value is turned into a string and quoted as a JSON string, so a Number arrives
            // as text: data 42 with className cb gives javascript:cb("42").
            functionStr = "javascript:" + className + "(" + JSONObject.quote(String.valueOf(data)) + ")";
            activity.webView.loadUrl(functionStr);
        } else if (data != null) {
            // 当传入对象时，先将其序列化为 json，然后再调用该方法
            Gson gson = new Gson();
            String json = gson.toJson(data);

            functionStr = "javascript:" + className + "(" + JSONObject.quote(json) + ")";
            // 将转义的 \n 还原为换行符
            functionStr = functionStr.replace("\\n", "\n");
            evaluateJs(activity.webView, functionStr);
        } else {
            // Null data calls the function with no argument, as in javascript:cb().
            functionStr = "javascript:" + className + "()";
            evaluateJs(activity.webView, functionStr);
        }

    }

    /**
     * 执行 JS 语句, KitKat 以下使用 loadUrl.
     *
     * @param webview WebView.
     * @param script  JS 语句.
     */
    private static void evaluateJs(WebView webview, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            HandlerHelper.runOnUiThread(() -> evaluateScript(webview, script));
        } else {
            webview.loadUrl(script);
        }
    }

    /**
     * 执行 JS 语句.
     *
     * @param webView WebView.
     * @param script  JS 语句.
     */
    private static void evaluateScript(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    /**
     * 尝试解析 URI, 若支持则返回相应 Intent.
     *
     * @param context     当前 Context.
     * @param uri         uri.
     * @param webViewItem 是否支持 webview 打开.
     * @param activityItem 是否支持 activity 打开.
     * @return 如果发现可处理该 Uri 的 Activity, 返回 Intent.
     */
    @Nullable
    public static Intent resolveIntent(Context context, Uri uri, boolean webViewItem, boolean activityItem) {
        if (uri == null) {
            return null;
        }
        Intent intent ;
        try {
            // Accepts both intent: and android-app: URIs; component and selector are cleared so
            // the URI cannot pick its own target, and matching comes only from the package manager
            // query below.
            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            return null;
        }
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            // A matching activity in this app's own package wins, and the intent is pinned to it
            // explicitly.
            for (ResolveInfo ri : resolveInfos) {
                if (context.getPackageName().equals(ri.activityInfo.packageName)) {
                    intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    return intent;
                }
            }
        }

        // Otherwise, when webViewItem is set, an http or https URL opens in PayWebViewActivity,
        // even if another app matched. When activityItem is set instead, any other match returns
        // the intent with no fixed component. If neither case applies, the result is null.
        if (webViewItem && URLUtil.isNetworkUrl(uri.toString())) {
            return new PayWebViewActivity.WebViewIntentBuilder(context, uri.toString()).build();
        } else if (activityItem && resolveInfos != null && !resolveInfos.isEmpty()) {
            return intent;
        }

        return null;
    }
}
