/*
 * Exposes native app features to pages shown in a WebViewActivity: the page calls a
 * JavascriptInterface method with a JSON string. Each such method builds an anonymous JsDataLoader
 * bound to the hosting activity and its web view. The loader parses the string into a parameter
 * model and hands it to onDataLoaded. The handler does its work and, where the page supplied a
 * callback name, answers through invokeJsFunction with a success, value or error result.
 * DefaultJsBridge is the JsBridge wrapper that hands out a fresh DefaultJsInterface holding the
 * same Context, and that Context is the only state the handlers share.
 */
package com.valtalix.android.kinder.common.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.HapticFeedbackConstants;
import android.webkit.JavascriptInterface;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.allarex.retrofit.model.KwaiException;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.share.ShareInfoFactory;
import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.common.webview.model.JsActionParam;
import com.valtalix.android.kinder.common.webview.model.JsButtonResult;
import com.valtalix.android.kinder.common.webview.model.JsCheckParams;
import com.valtalix.android.kinder.common.webview.model.JsDataParam;
import com.valtalix.android.kinder.common.webview.model.JsDataResult;
import com.valtalix.android.kinder.common.webview.model.JsDialogParam;
import com.valtalix.android.kinder.common.webview.model.JsEventParam;
import com.valtalix.android.kinder.common.webview.model.JsFileParam;
import com.valtalix.android.kinder.common.webview.model.JsGatewayPayDepositParams;
import com.valtalix.android.kinder.common.webview.model.JsLocationResult;
import com.valtalix.android.kinder.common.webview.model.JsLogParam;
import com.valtalix.android.kinder.common.webview.model.JsNetworkParam;
import com.valtalix.android.kinder.common.webview.model.JsPermissionParam;
import com.valtalix.android.kinder.common.webview.model.JsShareParams;
import com.valtalix.android.kinder.common.webview.model.JsToastParams;
import com.valtalix.android.kinder.common.webview.model.JsUserResult;
import com.valtalix.android.kinder.common.webview.model.JsValueResult;
import com.valtalix.android.kinder.common.webview.model.OpenUrlParam;
import com.valtalix.android.kinder.common.webview.model.OpenVipParam;
import com.valtalix.android.kinder.common.webview.model.ShowUserParam;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.log.LogFlusher;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.avatar.MessageSaveUtils;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.model.holder.EmptyConfig;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.setting.activity.MyLocationActivity;
import com.valtalix.android.kinder.share.QqShare;
import com.valtalix.android.kinder.share.QzoneShare;
import com.valtalix.android.kinder.share.ShareParams;
import com.valtalix.android.kinder.share.SharePlatform;
import com.valtalix.android.kinder.share.WechatFriendShare;
import com.valtalix.android.kinder.share.WechatMomentsShare;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.AppInfoUtils;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.gateway.pay.api.GatewayPayManager;
import com.velbeno.gateway.pay.api.PayCallback;
import com.velbeno.gateway.pay.params.GatewayPayInputParams;
import com.velbeno.gateway.pay.params.PayResult;
import com.velbeno.gifshow.webview.JsBridge;
import com.velbeno.gifshow.webview.JsDataLoader;
import com.velbeno.gifshow.webview.JsErrorResult;
import com.velbeno.gifshow.webview.JsSuccessResult;
import com.velbeno.gifshow.webview.WebBridgeNames;
import com.velbeno.image.ImageHelper;
import com.velbeno.image.ImageListener;
import com.velbeno.plugin.login.QqLoginPlatform;
import com.velbeno.plugin.login.WeChatLoginPlatform;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.callback.IntentResultCallback;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.utility.utils.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * JsBridge implementation that has no state to reset and does not take over the back key; all
 * behaviour lives in the nested DefaultJsInterface.
 */
public class DefaultJsBridge implements JsBridge {

    /**
     * Passed unchanged to every interface object created by getJsInterface, so it must be the
     * WebViewActivity that hosts the page.
     */
    Context context;

    public DefaultJsBridge(Context context) {
        this.context = context;
    }

    @Override
    public void resetState() {

    }

    @Override
    public Object getJsInterface() {
        // Returns a new instance on every call, each holding this bridge's context, so no per-page
        // data is carried between instances.
        return new DefaultJsInterface(context);
    }

    @Override
    public boolean interceptsBack() {
        return false;
    }

    @Override
    public String getInterfaceName() {
        // The JavaScript-side object name comes from WebBridgeNames for this bridge, not from a
        // constant in this class.
        return WebBridgeNames.getBridgeName(this);
    }

    /**
     * Holds the handlers the page can call. Every handler casts context to WebViewActivity while
     * building its loader, so a context of any other type fails before any JSON is read.
     */
    public static class DefaultJsInterface {

        /**
         * Precondition for every handler here: this must be a WebViewActivity, since each method
         * casts it before doing anything else.
         */
        Context context;

        DefaultJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void close(String param) {
            // Unlike most handlers in this class, this one passes the JSON through setJson rather
            // than loadJsonWhenReady. The parsed JsActionParam is not used; parsing only gates the
            // finish call.
            new JsDataLoader<JsActionParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsActionParam data) throws Exception {
                    if (context instanceof WebViewActivity) {
                        ((WebViewActivity) context).finish();
                    }
                }
            }.setJson(param);
        }

        @JavascriptInterface
        public void sendFeedback(String param) {
            // The parsed parameters are ignored and no callback is sent back to the page.
            new JsDataLoader<JsActionParam>((WebViewActivity) context,
                    ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsActionParam data) throws Exception {
                    // Pending logs are flushed first; then an error entry tagged "sendFeedback" is
                    // recorded through ErrorLogger.
                    LogFlusher.flush();
                    ErrorLogger.logError("sendFeedback", new Throwable("error upload"));
                }
            }.setJson(param);
        }

        @JavascriptInterface
        public void sendLog(String param) {
            // Routes a page event to EventLogger by type. For example, {type:"page",
            // action:"resume", page:"p"} reaches logPageEnter, because both the type and action
            // checks ignore case.
            new JsDataLoader<JsLogParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsLogParam data) throws Exception {
                    if ("CLICK".equalsIgnoreCase(data.type)) {
                        EventLogger.logClick(data.action, HandlerUtils.toLogParams(data.data));
                    } else if ("SHOW".equalsIgnoreCase(data.type)) {
                        EventLogger.logShow(data.action, HandlerUtils.toLogParams(data.data));
                    } else if ("PAGE".equalsIgnoreCase(data.type)) {
                        // For PAGE events, only ENTER and RESUME are logged. Any other action,
                        // like an unknown type, logs nothing but still gets the success callback
                        // below.
                        if ("ENTER".equalsIgnoreCase(data.action)
                                || "RESUME".equalsIgnoreCase(data.action)) {
                            EventLogger.logPageEnter(data.page, HandlerUtils.toLogParams(data.data));
                        }
                    }
                    // Sent for every parsed message, whether or not anything was logged.
                    invokeJsFunction(data.callback, new JsSuccessResult());
                }
            }.loadJsonWhenReady(param);
        }

        @JavascriptInterface
        public void toast(String param) {
            new JsDataLoader<JsToastParams>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsToastParams data) throws Exception {
                    // When isClose is set, the text is not shown now. It is stored through
                    // savePendingActivityToast with a null first argument, and no callback is sent
                    // in either branch.
                    if (data.isClose) {
                        ToastUtil.savePendingActivityToast(null, data.text);
                    } else {
                        ToastUtil.showToast(data.text);
                    }
                }
            }.loadJsonWhenReady(param);
        }

        @JavascriptInterface
        public void showDialog(String param) {
            new JsDataLoader<JsDialogParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsDialogParam data) {
                    // Builds a native dialog on the hosting activity from the page's title,
                    // content and up to three buttons, and reports which one was pressed.
                    CustomDialog.CustomDialogFactory dialogFactory =
                            DialogFactory.createActivityDialog((Activity) context);
                    ((CustomDialog.CustomDialogFactory) dialogFactory.setTitle(data.title)).setMessage(data.content);
                    // Buttons are mapped by position: index 0 becomes positive, 1 negative and 2
                    // neutral. Entries past the third are ignored, and a null or empty list gives
                    // a dialog with no buttons.
                    if (data.buttons != null && data.buttons.size() > 0) {
                        // Each click sends that button's own action string back in a
                        // JsButtonResult, so the page tells buttons apart by action, not by label.
                        dialogFactory.setPositiveButton(data.buttons.get(0).text,
                                (dialog, which) -> invokeJsFunction(data.callback,
                                        new JsButtonResult(data.buttons.get(0).action)));
                        if (data.buttons.size() > 1) {
                            dialogFactory.setNegativeButton(data.buttons.get(1).text,
                                    (dialog, which) -> invokeJsFunction(data.callback,
                                            new JsButtonResult(data.buttons.get(1).action)));
                        }
                        if (data.buttons.size() > 2) {
                            dialogFactory.setNeutralButton(data.buttons.get(2).text,
                                    (dialog, which) -> invokeJsFunction(data.callback,
                                            new JsButtonResult(data.buttons.get(2).action)));
                        }
                    }
                    // Dismissing without a button sends code 0 with an empty message, so the same
                    // callback receives either a button result or this error.
                    dialogFactory.setOnCancelListener(dialog -> invokeJsFunction(data.callback,
                            new JsErrorResult(0, "")));
                    dialogFactory.show();
                }
            }.loadJsonWhenReady(param);
        }

        @JavascriptInterface
        public void injectLottie(String param) {
            new JsDataLoader<JsActionParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsActionParam data) {
                    // Injects a bundled script asset into the page. The callback receives a plain
                    // success result, or code 412 if injection fails.
                    injectScriptFromAssets("js/lottie_light_min.js")
                            .subscribe(success -> {
                                invokeJsFunction(data.callback, new JsSuccessResult());
                            }, e -> {
                                invokeJsFunction(data.callback, new JsErrorResult(412, ""));
                            });
                }
            }.loadJsonWhenReady(param);
        }

        @JavascriptInterface
        public void jsonFile(String param) {
            new JsDataLoader<JsFileParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsFileParam data) {
                    // Returns a file from the app's "lottie" assets folder to the page as Base64
                    // text. The file is read on RetrofitSchedulers.ASYNC, and the callback is
                    // delivered on RetrofitSchedulers.MAIN.
                    io.reactivex.Observable.just(data)
                            .flatMap(fileParam -> {
                                InputStream inputStream = null;
                                try {
                                    // The requested name is checked before opening, so a name that
                                    // resolves outside the lottie folder fails with a
                                    // LocalException. That failure reaches the page as code 412.
                                    if (!isInsideAssetFolder("lottie", data.file)) {
                                        return io.reactivex.Observable.error(new LocalException(LocalException.Type.FAIL));
                                    }
                                    inputStream = currentActivity().getAssets().open("lottie" + "/" + data.file);
                                    // The buffer is sized by available() and filled by a single
                                    // read. A zero-length asset gives a zero-length read that
                                    // returns 0, not -1, so the page receives an empty string
                                    // rather than an error.
                                    byte[] buffer = new byte[inputStream.available()];
                                    if (inputStream.read(buffer) == -1) {
                                        return io.reactivex.Observable.error(new LocalException(LocalException.Type.FAIL));
                                    } else {
                                        return io.reactivex.Observable.just(Base64.encodeToString(buffer, Base64.DEFAULT));
                                    }
                                } catch (Exception e) {
                                    return io.reactivex.Observable.error(e);
                                } finally {
                                    // Runs on every path, including the early error returns, so
                                    // the asset stream is always closed once opened.
                                    IoUtils.closeQuietly(inputStream);
                                }
                            })
                            .subscribeOn(RetrofitSchedulers.ASYNC)
                            .observeOn(RetrofitSchedulers.MAIN)
                            .subscribe(
                                    result -> {
                                        JsDataResult res = new JsDataResult();
                                        res.data = result;
                                        invokeJsFunction(data.callback, res);
                                    },
                                    throwable -> {
                                        // Every failure, whether a rejected name, a missing asset
                                        // or an I/O error, collapses into the same code 412 with
                                        // an empty message.
                                        invokeJsFunction(data.callback, new JsErrorResult(412, ""));
                                    });
                }
            }.loadJsonWhenReady(param);
        }

        /**
         * Decides whether name stays inside folder once "." and ".." segments are resolved. It
         * never opens anything, so the answer depends only on the two path strings.
         */
        private static boolean isInsideAssetFolder(String folder, String name) throws IOException {
            if (name == null) {
                return false;
            }
            // The folder is rooted at the filesystem separator only to give a fixed prefix to
            // compare against. For "lottie" the base resolves to "/lottie".
            String base = new File(File.separator + folder).getCanonicalPath();
            String target = new File(base, name).getCanonicalPath();
            // The trailing separator is required. "a/b.json" gives "/lottie/a/b.json" and is
            // accepted. "../x" gives "/x" and an empty name gives "/lottie"; both fail the check.
            // A sibling such as "/lottie2/..." cannot match the prefix either.
            return target.startsWith(base + File.separator);
        }

        @JavascriptInterface
        public void getData(String json) {
            new JsDataLoader<JsDataParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsDataParam data) {
                    // Reads a named extra from the hosting activity. An empty key and a missing
                    // value are reported separately, both with code 412.
                    if (StringUtils.isEmpty(data.key)) {
                        invokeJsFunction(data.callback, new JsErrorResult(412, "empty name"));
                    } else {
                        Object value = ((WebViewActivity) context).getExtra(data.key);
                        if (value == null) {
                            invokeJsFunction(data.callback, new JsErrorResult(412, "empty value"));
                        } else {
                            JsValueResult result = new JsValueResult();
                            // The stored object is passed through as is, so what the page receives
                            // depends on how the activity stored it.
                            result.value = value;
                            invokeJsFunction(data.callback, result);
                        }
                    }
                }
            }.loadJsonWhenReady(json);
        }

        @JavascriptInterface
        public void hapticFeedback(String json) {
            ((WebViewActivity) context).getWebView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }

        @JavascriptInterface
        public void openURLInNewWebView(String json) {
            new JsDataLoader<OpenUrlParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(OpenUrlParam data) {
                    // Only an empty url gets a reply (code 412). A successful launch opens a new
                    // WebViewActivity with the page's showNav flag and sends no callback.
                    if (TextUtils.isEmpty(data.url)) {
                        invokeJsFunction(data.callback, new JsErrorResult(412, "empty url"));
                    } else {
                        WebViewActivity.start(context, data.url, data.showNav);
                    }
                }
            }.loadJsonWhenReady(json);
        }

        @JavascriptInterface
        public void savePhoto(String json) {
            new JsDataLoader<OpenUrlParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(OpenUrlParam data) {
                    // Reuses OpenUrlParam but reads imageUrl, not url. Success and failure are
                    // both sent as JsErrorResult, with code 1 for a saved image and -1 otherwise.
                    if (StringUtils.isEmpty(data.imageUrl)) {
                        invokeJsFunction(data.callback, new JsErrorResult(-1, "empty url"));
                    } else {
                        // Saving goes through the application context, not the activity, so
                        // completion does not depend on the activity still being present.
                        MessageSaveUtils.saveImage(KwaiApp.getAppContext(), data.imageUrl, new DataCallback() {
                            @Override
                            public void onDataSuccess(Object o) {
                                invokeJsFunction(data.callback, new JsErrorResult(1, "success"));
                            }

                            @Override
                            public void onDataError(Throwable throwable) {
                                invokeJsFunction(data.callback, new JsErrorResult(-1, "failed"));
                            }
                        });
                    }
                }
            }.loadJsonWhenReady(json);
        }

        @JavascriptInterface
        public void payForVip(String json) {
            new JsDataLoader<OpenVipParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(OpenVipParam data) {
                    ((WebViewActivity) context).openVip(data);
                }
            }.loadJsonWhenReady(json);
        }

        /**
         * Lets the page make a network call through the app's own service, so the page receives
         * the unwrapped response body as a value result.
         */
        @JavascriptInterface
        public void requestDataByNative(String json) {
            new JsDataLoader<JsNetworkParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsNetworkParam data) throws Exception {
                    // A null body or missing urlString returns without any callback, so the page
                    // receives no reply in that case.
                    if (data == null || StringUtils.isEmpty(data.urlString)) {
                        return;
                    }

                    LogManager.logDebug("DefaultJsBridge", "requestDataByNative->" + data.urlString);
                    // The method must be exactly "GET" (case-sensitive) to take this branch;
                    // anything else, including null, is sent as a POST.
                    if ("GET".equals(data.method)) {
                        // For GET, the parameters JSON is parsed into a map for query arguments.
                        // POST below passes the same string unparsed as the request body.
                        Map<String, Object> map = GsonHolder.mapGson.fromJson(data.parameters, Map.class);
                        KwaiApp.getKinderService().doGet(data.urlString, map)
                                .map(new ResultUnwrapper<>())
                                .subscribe(jsonElement -> {
                                    JsValueResult result = new JsValueResult();
                                    result.value = jsonElement;
                                    // The page is answered before the store update below, so a
                                    // missing or non-numeric totalCount only skips that update and
                                    // never changes the reply.
                                    invokeJsFunction(data.callback, result);

                                    /*把返回的 totalCount 点赞数更新到 MessageStore*/
                                    if (data.urlString.contains("v1/vip/h5Show")){
                                        if (jsonElement != null && jsonElement.isJsonObject()){
                                            try {
                                                int countLike = jsonElement.get("totalCount").getAsInt();
                                                MessageStore.getInstance().updateAllLikeNum(countLike);
                                            }catch (Exception e){
                                                
                                            }
                                        }
                                    }

                                }, throwable -> {
                                    // Service errors keep their own error code and message. Any
                                    // other throwable is sent as code 412 with its message.
                                    if (throwable instanceof KwaiException) {
                                        invokeJsFunction(data.callback,
                                                new JsErrorResult(((KwaiException) throwable).getErrorCode(), throwable.getMessage()));
                                    } else {
                                        invokeJsFunction(data.callback,
                                                new JsErrorResult(412, throwable.getMessage()));
                                    }
                                });
                    } else {
                        KwaiApp.getKinderService().doPost(data.urlString, data.parameters)
                                .map(new ResultUnwrapper<>())
                                .subscribe(jsonElement -> {
                                    JsValueResult result = new JsValueResult();
                                    result.value = jsonElement;
                                    invokeJsFunction(data.callback, result);
                                }, throwable -> {
                                    if (throwable instanceof KwaiException) {
                                        invokeJsFunction(data.callback,
                                                new JsErrorResult(((KwaiException) throwable).getErrorCode(), throwable.getMessage()));
                                    } else {
                                        invokeJsFunction(data.callback,
                                                new JsErrorResult(412, throwable.getMessage()));
                                    }
                                });
                    }
                }
            }.loadJsonWhenReady(json);
        }

        @JavascriptInterface
        public void checkInstall(String json) {
            new JsDataLoader<JsCheckParams>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsCheckParams data) {
                    try {
                        LogManager.logDebug("DefaultJsBridge", "checkInstall->" + data.callback);
                        // Keys "1" to "4" use the same numbering as the platform field in share,
                        // so the page can check a platform before asking to share to it. Keys 3
                        // and 4 both come from the same install check.
                        JSONObject installObject = new JSONObject();
                        installObject.put("1", new WechatFriendShare().isAvailable());
                        installObject.put("2", new WechatMomentsShare().isAvailable());
                        installObject.put("3", QqLoginPlatform.isQqInstalled(KwaiApp.getAppContext()));
                        installObject.put("4", QqLoginPlatform.isQqInstalled(KwaiApp.getAppContext()));
                        JsValueResult valueResult = new JsValueResult();
                        // Every double quote gets a backslash, so {"1":true} is delivered as the
                        // string {\"1\":true}. The result is a string value, not a nested object.
                        valueResult.value = installObject.toString().replace("\"", "\\\"");
                        invokeJsFunction(data.callback, valueResult);
                    } catch (Exception e) {
                        // Any exception while building the object yields code -1 with "error"
                        // instead of a partial result.
                        invokeJsFunction(data.callback, new JsErrorResult(-1, "error"));
                        LogManager.logDebug("DefaultJsBridge", "checkInstall->" + e);
                    }
                }
            }.loadJsonWhenReady(json);
        }

        @JavascriptInterface
        public void share(String json) {
            new JsDataLoader<JsShareParams>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                // Performs the actual share once any image work is done; bitmap may be null. The
                // activity holds data as its current share until the listener clears it on success
                // or failure.
                final void doShare(JsShareParams data, SharePlatform platform, Bitmap bitmap) {
                    LogManager.logDebug("DefaultJsBridge", "doShare->" + data.source);
                    ((WebViewActivity) context).setShareParams(true, data);
                    ShareParams params = ShareInfoFactory.fromJsShareParams(data, bitmap);
                    platform.share(context, params, new SharePlatform.ShareResultListener() {
                        @Override
                        public void onSuccess() {
                            LogManager.logDebug("DefaultJsBridge", "doShare onSuccess");
                            if (context != null) {
                                ((WebViewActivity) context).setShareParams(false, (JsShareParams) null);
                            }
                            // Success is sent as code 1 and failure as -1, both as JsErrorResult,
                            // matching the convention used by savePhoto and openMarket.
                            invokeJsFunction(data.callback, new JsErrorResult(1, ""));
                            // The bitmap is recycled only after the share call has reported back.
                            // It must not be used after this listener runs.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                        @Override
                        public void onFailure() {
                            LogManager.logDebug("DefaultJsBridge", "doShare onFailed");
                            if (context != null) {
                                ((WebViewActivity) context).setShareParams(false, (JsShareParams) null);
                            }
                            invokeJsFunction(data.callback, new JsErrorResult(-1, "failed"));
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    });
                }

                @Override
                public void onDataLoaded(JsShareParams data) {
                    LogManager.logInfo("DefaultJsBridge", "share->" + data.platform);
                    // A share needs at least a link or an image; with neither, the page gets code
                    // -1 "empty url".
                    if (StringUtils.isEmpty(data.url) &&
                            StringUtils.isEmpty(data.imageUrl)) {
                        invokeJsFunction(data.callback, new JsErrorResult(-1, "empty url"));
                    } else {
                        SharePlatform platform;
                        // Platform codes: 1 and 2 pick WechatFriendShare and WechatMomentsShare, 3
                        // picks QqShare and 4 picks QzoneShare. Any other value is answered "not
                        // support" before anything else happens.
                        if (data.platform == 1) {
                            platform = new WechatFriendShare();
                        } else if (data.platform == 2) {
                            platform = new WechatMomentsShare();
                        } else if (data.platform == 3) {
                            platform = new QqShare();
                        } else if (data.platform == 4) {
                            platform = new QzoneShare();
                        } else {
                            invokeJsFunction(data.callback, new JsErrorResult(-1, "not support"));
                            return;
                        }

                        // When the platform reports unavailable, only a toast is shown and the
                        // page's callback is never invoked.
                        if (!platform.isAvailable()) {
                            if (data.platform == 1 || data.platform == 2) {
                                ToastUtil.showToast(R.string.pay_wx_not_install);
                            } else if (data.platform == 3 || data.platform == 4) {
                                ToastUtil.showToast(R.string.pay_qq_not_install);
                            }

                        } else if (!StringUtils.isEmpty(data.imageUrl) && data.needBlur) {

                            // A blurred image is fetched through the image pipeline before
                            // sharing. With a link, the image is resized to 128x128 and blurred
                            // with (6, 3). For an image-only share it keeps its size and is
                            // blurred with (15, 10).
                            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.imageUrl));
                            if (!StringUtils.isEmpty(data.url)) {
                                builder.setResizeOptions(new ResizeOptions(128, 128));
                                builder.setPostprocessor(new BlurPostProcessor(6, KwaiApp.getAppContext(), 3));
                            } else {
                                builder.setPostprocessor(new BlurPostProcessor(15, KwaiApp.getAppContext(), 10));
                            }

                            ImageHelper.loadDrawable(builder.build(), new ImageListener() {
                                @Override
                                public void onDrawableReady(@Nullable Drawable drawable) {
                                    // A null or non-bitmap drawable still proceeds with a null
                                    // bitmap, so a failed load does not stop the share.
                                    if (drawable != null && drawable instanceof BitmapDrawable) {
                                        doShare(data, platform, ((BitmapDrawable) drawable).getBitmap());
                                    } else {
                                        doShare(data, platform, null);
                                    }
                                }

                                @Override
                                public void onProgress(float percent) {

                                }
                            });
                        } else {
                            if (!StringUtils.isEmpty(data.imageUrl) && !data.imageUrl.toLowerCase().startsWith("http")) {
                                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.imageUrl));
                                // A local image is shrunk to 128x128 only when it accompanies a
                                // link; for an image-only share it is loaded at full size.
                                if (!StringUtils.isEmpty(data.url)) {
                                    builder.setResizeOptions(new ResizeOptions(128, 128));
                                }

                                ImageHelper.loadDrawable(builder.build(), new ImageListener() {
                                    @Override
                                    public void onDrawableReady(@Nullable Drawable drawable) {
                                        if (drawable != null && drawable instanceof BitmapDrawable) {
                                            doShare(data, platform, ((BitmapDrawable) drawable).getBitmap());
                                        } else {
                                            doShare(data, platform, null);
                                        }
                                    }

                                    @Override
                                    public void onProgress(float percent) {

                                    }
                                });
                            } else {
                                doShare(data, platform, null);
                            }
                        }
                    }
                }
            }.loadJsonWhenReady(json);
        }

        @JavascriptInterface
        public void openMarket(String json) {
            new JsDataLoader<JsActionParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsActionParam data) throws Exception {
                    // A missing market app and a missing current activity are both reported as
                    // code 432 "no market".
                    if (!AppInfoUtils.hasMarketApp() || currentActivity() == null) {
                        invokeJsFunction(data.callback, new JsErrorResult(432, "no market"));
                    } else {
                        try {
                            // Opens the market page for this app's own package name. Success is
                            // reported as code 1 right after startActivity returns, not after the
                            // user acts.
                            currentActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + KwaiApp.getAppContext().getPackageName())));
                            invokeJsFunction(data.callback, new JsErrorResult(1, "success"));
                        } catch (ActivityNotFoundException e) {
                            invokeJsFunction(data.callback, new JsErrorResult(432, "no market"));
                        }
                    }
                }
            }.setJson(json);

        }

        @JavascriptInterface
        public void startDeposit(String json) {
            new JsDataLoader<GatewayPayInputParams>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                protected boolean allowsUnlistedUrl() {
                    return true;
                }

                @Override
                public void onDataLoaded(GatewayPayInputParams data) {
                    // For the two named providers, the matching app's install state is checked
                    // first. If it is missing, only a toast is shown and the page gets no
                    // callback; other providers skip both checks.
                    if ("alipay".equals(data.mProvider) && !PackageUtils.isAppInstalled(KwaiApp.getAppContext(), "com.eg.android.AlipayGphone")) {
                        ToastUtil.showToast(R.string.pay_alipay_not_install);
                    } else if ("wechat".equals(data.mProvider) && !new WeChatLoginPlatform(KwaiApp.getAppContext()).isWxAppInstalled()) {
                        ToastUtil.showToast(R.string.pay_wx_not_install);
                    } else {
                        // Results are sent to data.mCallback, not callback, because this handler
                        // parses GatewayPayInputParams instead of a Js*Param model.
                        GatewayPayManager.getInstance().startDeposit((WebViewActivity) context, data, new PayCallback() {
                            @Override
                            public void onPaySuccess(PayResult payResult) {
                                LogManager.logDebug("DefaultJsBridge", "deposit success->" + payResult.mCode);
                                // Success carries status 1 plus completion time and amounts from
                                // the pay result. The balance is refreshed only on this path.
                                invokeJsFunction(data.mCallback,
                                        new JsGatewayPayDepositParams("SUCCESS", "",
                                                1)
                                                .setCompleteTime(payResult.mCompleteTime)
                                                .setDepositAmount(payResult.mDepositAmount)
                                                .setIncentiveAmount(payResult.mIncentiveAmount));
                                PayStore.getInstance().refreshBalance();
                            }

                            @Override
                            public void onPayFailure(PayResult payResult) {
                                LogManager.logDebug("DefaultJsBridge", "deposit fail->" + payResult.mCode);
                                // Failure is status -1 and cancel is 0; both carry only the pay
                                // result code converted to a string.
                                invokeJsFunction(data.mCallback,
                                        new JsGatewayPayDepositParams("FAILURE", payResult.mCode + "",
                                                -1));
                            }

                            @Override
                            public void onPayCancel(PayResult payResult) {
                                LogManager.logDebug("DefaultJsBridge", "deposit cancel->" + payResult.mCode);
                                invokeJsFunction(data.mCallback,
                                        new JsGatewayPayDepositParams("CANCEL", payResult.mCode + "",
                                                0));
                            }

                            @Override
                            public void onPayUnknown(PayResult payResult) {
                                LogManager.logDebug("DefaultJsBridge", "deposit unknown->" + payResult.mCode);
                                // Unknown results use status 412 but still pass the completion
                                // time and amounts, like success, so the page can decide from
                                // those values.
                                invokeJsFunction(data.mCallback,
                                        new JsGatewayPayDepositParams("UNKNOWN", payResult.mCode + "",
                                                412)
                                                .setCompleteTime(payResult.mCompleteTime)
                                                .setDepositAmount(payResult.mDepositAmount)
                                                .setIncentiveAmount(payResult.mIncentiveAmount));
                            }
                        });
                    }
                }
            }.setJson(json);
        }

        @JavascriptInterface
        public void changeLocation(String json) {
            new JsDataLoader<JsActionParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsActionParam data) throws Exception {
                    // Opens the location picker and waits for its result; only RESULT_OK with a
                    // non-null roamCity extra becomes a JsLocationResult.
                    Intent intent = new Intent(context, MyLocationActivity.class);
                    ActivityLauncher.startActivity(context, intent, new IntentResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent resultData) {
                            if (resultCode == Activity.RESULT_OK && resultData != null) {
                                RoamCityInfo roamCityInfo = (RoamCityInfo) resultData
                                        .getSerializableExtra("roamCity");
                                if (roamCityInfo != null) {
                                    invokeJsFunction(data.callback,
                                            new JsLocationResult(roamCityInfo.roamType,
                                                    roamCityInfo.roamCode, roamCityInfo.roamProv,
                                                    roamCityInfo.roamCity));
                                } else {
                                    // A missing extra and a non-OK result both reach the page as
                                    // code 0 "cancel", so they cannot be told apart there.
                                    invokeJsFunction(data.callback, new JsErrorResult(0, "cancel"));
                                }
                            } else {
                                invokeJsFunction(data.callback, new JsErrorResult(0, "cancel"));
                            }
                        }
                    });
                }
            }.setJson(json);
        }

        @JavascriptInterface
        public void checkPermission(String json) {
            new JsDataLoader<JsPermissionParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsPermissionParam data) throws Exception {
                    LogManager.logInfo("DefaultJsBridge", "checkPermission type->" + data.type);
                    // data.type must be non-null because it is lower-cased before comparison.
                    // Types other than "locate" and "notify" get no callback.
                    if ("locate".equals(data.type.toLowerCase())) {
                        // Only fine location counts here; a grant of coarse location alone still
                        // reports code 0.
                        if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            invokeJsFunction(data.callback, new JsSuccessResult());
                        } else {
                            invokeJsFunction(data.callback, new JsErrorResult(0, ""));
                        }
                    } else if ("notify".equals(data.type.toLowerCase())) {
                        if (PushNotificationUtils.areNotificationsEnabled2()) {
                            invokeJsFunction(data.callback, new JsSuccessResult());
                        } else {
                            invokeJsFunction(data.callback, new JsErrorResult(0, ""));
                        }
                    }
                }
            }.setJson(json);
        }

        @JavascriptInterface
        public void openPermission(String json) {
            new JsDataLoader<JsPermissionParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsPermissionParam data) throws Exception {
                    LogManager.logInfo("DefaultJsBridge", "openPermission type->" + data.type);
                    if ("locate".equals(data.type.toLowerCase())) {
                        // The loader itself is passed along so the helpers can answer the page
                        // after the asynchronous permission flow, once this method has returned.
                        requestLocatePermission(this, data);
                    } else if ("notify".equals(data.type.toLowerCase())) {
                        requestNotifyPermission(this, data);
                    }
                }
            }.setJson(json);
        }

        /**
         * Sends the user to the notification settings screen. On return, the real enabled state is
         * checked again instead of trusting the result code.
         */
        private void requestNotifyPermission(JsDataLoader<JsPermissionParam> dataLoader,
                                             JsPermissionParam data) {
            Intent intent = PushNotificationUtils.getNotificationSettingsIntent(context);
            ActivityLauncher.startActivity(context, intent, new IntentResultCallback() {
                @Override
                public void onResult(int resultCode, Intent resultData) {
                    if (PushNotificationUtils.areNotificationsEnabled2()) {
                        dataLoader.invokeJsFunction(data.callback, new JsSuccessResult());
                    } else {
                        dataLoader.invokeJsFunction(data.callback, new JsErrorResult(0, ""));
                    }
                    // Posted after every return from settings, whatever the outcome.
                    EventBus.getDefault().post(new EmptyConfig());
                }
            });
        }

        /**
         * Requests fine location through PermissionUtil and then re-checks the permission itself,
         * so the emitted granted value is not used to decide the reply.
         */
        private void requestLocatePermission(JsDataLoader<JsPermissionParam> dataLoader,
                                             JsPermissionParam data) {
            PermissionUtil
                    .requestPermissions((WebViewActivity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                    .doOnError(throwable -> {
                        // On error the page is answered here, before the subscriber's error
                        // handler, which only logs.
                        dataLoader.invokeJsFunction(data.callback, new JsErrorResult(0, ""));
                    })
                    .subscribeOn(RetrofitSchedulers.MAIN)
                    .subscribe(granted -> {
                        if (PermissionUtil
                                .hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            dataLoader.invokeJsFunction(data.callback, new JsSuccessResult());
                        } else {
                            dataLoader.invokeJsFunction(data.callback, new JsErrorResult(0, ""));
                        }
                    }, throwable -> {
                        LogManager.logInfo("DefaultJsBridge", "requestLocatePermission error->" + throwable);
                    });
        }

        @JavascriptInterface
        public void onTriggerEvent(String json) {
            new JsDataLoader<JsEventParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsEventParam data) throws Exception {
                    LogManager.logInfo("DefaultJsBridge", "onTriggerEvent type->" + data.type);

                    // Only "native_back" (any case) is handled. validTimes equal to 1 turns the
                    // flag on, and any other number turns it off. The callback is handed to the
                    // activity instead of being invoked here.
                    if ("native_back".equals(data.type.toLowerCase())) {
                        ((WebViewActivity) context)
                                .setH5Back(data.validTimes == 1, data.callback);
                    }
                }
            }.setJson(json);
        }

        @JavascriptInterface
        public void getUserInfo(String json) {
            new JsDataLoader<JsActionParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(JsActionParam data) throws Exception {
                    LogManager.logInfo("DefaultJsBridge", "getUserInfo");
                    // When no user is signed in, an empty JsUserResult is still sent, so the page
                    // always gets a reply.
                    JsUserResult userResult = new JsUserResult();
                    if (KwaiApp.ME != null) {
                        userResult.uid = KwaiApp.ME.getId();
                        userResult.name = KwaiApp.ME.getName();
                        // An empty avatar falls back to thirdAvatar, which may itself be empty.
                        if (StringUtils.isEmpty(KwaiApp.ME.getAvatar())) {
                            userResult.headUrl = KwaiApp.ME.thirdAvatar;
                        } else {
                            userResult.headUrl = KwaiApp.ME.getAvatar();
                        }
                    }
                    invokeJsFunction(data.callback, userResult);
                }
            }.setJson(json);
        }

        @JavascriptInterface
        public void showUser(String json) {
            new JsDataLoader<ShowUserParam>((WebViewActivity) context, ((WebViewActivity) context).getWebView()) {
                @Override
                public void onDataLoaded(ShowUserParam data) throws Exception {
                    LogManager.logInfo("DefaultJsBridge", "showUser");
                    ((WebViewActivity) context).showUserCard(data.uid);
                }
            }.setJson(json);
        }
    }
}
