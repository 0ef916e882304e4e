/*
 * Runs WeChat sign-in: shortly after creation it sends a SendAuth request through the WeChat SDK
 * and registers a listener with WXEntryActivity, keyed by the request's transaction id. The
 * listener saves the returned authorization code through WeChatLoginPlatform and finishes with
 * RESULT_OK, or maps the error code to a cancel or failure result. awaitingResponse ties these
 * steps together: it is set when the request goes out, cleared when a reply arrives, and checked
 * by a timeout started on each resume. So coming back to this screen without a reply ends the
 * login five seconds later. onDestroy cancels that timeout and unregisters the listener.
 */
package com.velbeno.plugin.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.kwai.logger.LogManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.wxapi.WXEntryActivity;
import com.velbeno.plugin.login.WeChatLoginPlatform;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class WeChatSSOActivity extends FragmentActivity {

    WeChatLoginPlatform wxHelper;

    /**
     * True from sending the request until a reply reaches the listener; the resume timeout fails
     * the login only while this is still true.
     */
    boolean awaitingResponse;
    /**
     * Key under which the listener is registered with WXEntryActivity; it is needed to remove the
     * listener on timeout or destroy.
     */
    String transaction;
    /**
     * When true, the cancel, failure and exception paths skip their toasts but still set the
     * result and finish.
     */
    boolean silent;


    /**
     * Pending resume timeout; disposed in onDestroy so it cannot fire after the screen is gone.
     */
    private Disposable timeoutDisposable;

    @Override
    protected void onCreate(Bundle l) {
        super.onCreate(l);
        wxHelper = new WeChatLoginPlatform(this);
        startWxLogin();
        LogManager.logDebug("WeChatSSOActivity", "onCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogManager.logDebug("WeChatSSOActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.logDebug("WeChatSSOActivity", "onResume");
        // A timeout starts only once the request is out, so a resume with no reply yet fails the
        // login 5000 ms later unless a reply clears the flag first.
        if (awaitingResponse) {
            timeoutDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS).subscribe(tick -> {
                if (awaitingResponse) {
                    LogManager.logDebug("WeChatSSOActivity", "onResume timeout");
                    // The listener is removed before failure is reported, so the transaction is no
                    // longer registered when the screen closes.
                    WXEntryActivity.removeListener(transaction);
                    handleFailure("微信授权超时，请打开微信后重试");
                }
            });
        }
    }

    private void startWxLogin() {
        // The request is sent 500 ms after creation from a Timer thread, then posted back to the
        // UI thread, where the SDK call runs.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogManager.logDebug("WeChatSSOActivity", "login");
                            // Clears any earlier WeChat login state before asking for a new code.
                            wxHelper.logout();
                            // Set before sending, so a resume that follows the switch to WeChat
                            // already sees the request as pending.
                            awaitingResponse = true;
                            transaction = sendAuthRequest(new WeChatResponseListener() {
                                @Override
                                public void onResponse(int code, String transaction, String state, WeChatResponse resp) {
                                    awaitingResponse = false;
                                    LogManager.logDebug("WeChatSSOActivity", "onWechatResponse");
                                    if (resp.response instanceof SendAuth.Resp) {
                                        if (resp.errorCode == 0) {
                                            SendAuth.Resp r = (SendAuth.Resp) resp.response;
                                            wxHelper.saveAuthorizationCode(r.code);
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            LogManager.logDebug("WeChatSSOActivity", "resp.mErrorCode->" + resp.errorCode);
                                            //end from user
                                            if (resp.errorCode == -4
                                                    || resp.errorCode == -2) {
                                                handleCancel();
                                            } else if (resp.errorCode == -1) {
                                                handleFailure("帐号或密码错误，请重新登录微信");
                                            } else {
                                                handleFailure(resp.errorMsg);
                                            }
                                        }
                                    } else {
                                        // A reply of any other type counts as a failure with no
                                        // detail, so the generic toast is shown.
                                        handleUnknownResponse();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            LogManager.logError("WeChatSSOActivity", "sendAuthReq->" + e);
                            handleException(e);
                        }
                    }

                });
            }
        }, 500);
    }

    String sendAuthRequest(WeChatResponseListener listener) throws IOException {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);

        if (!api.isWXAppInstalled()) {
            throw new IOException("未安装微信");
        }
        // Rejects WeChat builds whose reported supported API level is below this threshold, before
        // registering.
        if (api.getWXAppSupportAPI() < 570425345) {
            throw new IOException("不支持此微信版本");
        }
        boolean ok = api.registerApp("YOUR_WECHAT_APP_ID");
        if (!ok) {
            throw new IOException("连接微信失败");
        }

        SendAuth.Req req = new SendAuth.Req();
        // The current time in milliseconds becomes the transaction id, which is both the listener
        // key and the value returned to the caller.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scope = "snsapi_userinfo";
        req.state = "kinder_wx_login";
        // The listener is registered before sendReq, so a reply cannot arrive while nothing is
        // registered for its transaction.
        if (listener != null) {
            WXEntryActivity.addListener(req.transaction, 0, "login", null, listener);
        }
        api.sendReq(req);
        return req.transaction;
    }

    void handleCancel() {
        LogManager.logDebug("WeChatSSOActivity", "onCanceled");
        if (!silent) {
            ToastUtil.savePendingActivityToast(null, getResources().getString(R.string.canceled));
        }
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
        finish();
    }

    void handleFailure(String detail) {
        LogManager.logDebug("WeChatSSOActivity", "onFailed->" + detail);
        if (!silent) {
            if (!TextUtils.isEmpty(detail)) {
                ToastUtil.savePendingActivityToast(null, detail);
            } else {
                ToastUtil.savePendingActivityToast(null, "登录失败");
            }
        }
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOLoginFailedException(detail)));
        finish();
    }

    void handleUnknownResponse() {
        handleFailure("");
    }

    /**
     * Unlike handleFailure, this puts the caught exception itself in the "exception" extra, and
     * only IOException messages reach the user.
     */
    void handleException(final Exception e) {
        if (!silent) {
            runOnUiThread(() -> {
                if (e instanceof IOException) {
                    ToastUtil.savePendingActivityToast(null, e.getMessage());
                } else {
                    ToastUtil.savePendingActivityToast(null, "登录失败");
                }
            });
        }

        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", e));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
            timeoutDisposable = null;
        }
        // transaction stays null if sendAuthRequest threw, since it is assigned only from that
        // call's return value.
        if (transaction != null) {
            WXEntryActivity.removeListener(transaction);
        }
    }
}
