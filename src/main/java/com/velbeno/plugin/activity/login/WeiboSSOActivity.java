/*
 * Runs Weibo single sign-on through the Weibo SDK's SsoHandler, with activity results forwarded
 * from onActivityResult. WeiboAuthListener receives the outcome. On success it parses an
 * Oauth2AccessToken from the returned bundle and saves it through WeiboLoginPlatform; on failure
 * or cancel it closes with RESULT_CANCELED and an "exception" extra. After a successful token, the
 * screen closes with RESULT_OK right away if it is resumed; otherwise onResume closes it, using
 * resumed2 and authToken to decide.
 */
package com.velbeno.plugin.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.plugin.login.WeiboLoginPlatform;
import com.velbeno.utility.Log;

public class WeiboSSOActivity extends BaseActivity {
    private static final String TAG = WeiboSSOActivity.class.getName();

    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    WeiboLoginPlatform weiboHelper;
    Oauth2AccessToken authToken;
    /**
     * True between onResume and onPause; decides whether a success can finish right away or must
     * wait for the next resume.
     */
    boolean resumed2;

    class WeiboAuthListener implements com.velbeno.plugin.activity.login.WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Log.debug("TAG", "onComplete");
            authToken = Oauth2AccessToken.parseAccessToken(values);
            if (authToken.a()) {
                String accessToken = authToken.c();
                // The numeric value is converted with String.valueOf, because saveToken takes the
                // expiry as a string.
                String expires = String.valueOf(authToken.d());
                String openId = authToken.b();
                Log.debug("TAG", "success");
                weiboHelper.saveToken(accessToken, openId, expires);
                if (resumed2) {
                    setupNotchScreen();
                }
            } else {
                // Cleared so that a later onResume does not treat the failure as a success.
                authToken = null;
                String code = values.getString("code");
                Log.debug("TAG", "failed:" + code);
                handleError(new SSOLoginFailedException(code));
            }
        }

        @Override
        public void onCancel() {
            Log.debug("TAG", "onCancel");
            ToastUtil.showToast(R.string.canceled);
            setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
            finish();
        }

        @Override
        public void onWeiboException(WeiboException ex) {
            Log.error("TAG", "onWeiboException", ex);
            handleError(ex);
        }
    }

    @Override
    protected void onCreate(Bundle l) {
        super.onCreate(l);
        weiboHelper = new WeiboLoginPlatform(this);
        authInfo = WeiboLoginPlatform.createWeiboApi(this);
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.a(new WeiboAuthListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;
        // A token that arrived while the screen was paused finishes the login here.
        if (authToken != null) {
            setupNotchScreen();
        }
    }

    @Override
    protected void onPause() {
        resumed2 = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK's reply comes back as an activity result and is handed to ssoHandler here.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Reports RESULT_OK and closes; called from both the listener and onResume.
     */
    protected void setupNotchScreen() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Weibo exceptions and failed tokens share one generic toast, and the throwable itself is
     * returned in the extra.
     */
    void handleError(Throwable e) {
        ToastUtil.showToast("登录失败");
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", e));
        finish();
    }
}
