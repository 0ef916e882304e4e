/*
 * Runs QQ single sign-on from a dedicated screen: onCreate builds the authorization intent from
 * QqLoginPlatform and launches it, and onActivityResult routes the reply to onAuthorizeResult. On
 * success the token fields are saved through the same QqLoginPlatform instance, and the screen
 * then closes with RESULT_OK. On failure or cancellation it queues a toast through ToastUtil and
 * closes with RESULT_CANCELED. The result then carries an "exception" extra holding an
 * SSOLoginFailedException or an SSOCancelException.
 */
package com.velbeno.plugin.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.plugin.login.QqLoginPlatform;

import org.json.JSONObject;

public class QQSSOActivity extends FragmentActivity {
    static final String TAG = QQSSOActivity.class.getName();

    QqLoginPlatform qqHelper;

    @Override
    protected void onCreate(Bundle l) {
        super.onCreate(l);
        qqHelper = new QqLoginPlatform(this);

        // The same request code is matched in onActivityResult, so changing one without the other
        // means the reply is never handled.
        Intent i = qqHelper.buildAuthIntent(5657);
        // If no activity can take the intent, QQ is treated as absent; the version check runs only
        // once an activity resolves.
        if (getPackageManager().resolveActivity(i, 0) == null) {
            finishWithError("QQ未安装");
        } else if (!QqLoginPlatform.isQqInstalled(this)) {
            finishWithError("QQ版本过低");
        } else {
            startActivityForResult(i, 5657);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (5657 == requestCode) {
            onAuthorizeResult(resultCode, i);
        } else if (258 == requestCode) {
            if (resultCode == RESULT_OK) {
                finishWithSuccess();
            } else {
                setResult(resultCode);
                finish();
            }
        }
    }

    void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onAuthorizeResult(int resultCode, Intent data) {
        Log.d(TAG, "authorizeCallBack->" + resultCode);

        if (resultCode == RESULT_OK) {
            String error_msg = null;
            String error_detail = null;
            // A nonzero key_error_code means QQ returned an error even though the result was
            // RESULT_OK; the detail text, which may be null, becomes the toast and the exception
            // message.
            if (data.getIntExtra("key_error_code", 0) != 0) {
                error_msg = data.getStringExtra("key_error_msg");
                error_detail = data.getStringExtra("key_error_detail");
                Log.d(TAG, "authorizeCallBack error->" + error_msg + "," + error_detail);
                finishWithError(error_detail);
            } else {
                String accessToken, openId;
                String expiresIn;
                // Any parse problem, including a missing key or a null key_response, is caught
                // here and ends the login with the exception's message.
                try {
                    JSONObject response = new JSONObject(data.getStringExtra("key_response"));
                    accessToken = response.getString("access_token");
                    openId = response.getString("openid");
                    expiresIn = response.getString("expires_in");
                } catch (Throwable e) {
                    finishWithError(e.getMessage());
                    return;
                }
                // expiresIn is not checked; only the token and openid must be non-empty before
                // saving.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                    qqHelper.saveToken(accessToken, openId, expiresIn);
                    finishWithSuccess();
                } else {
                    finishWithError("");
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            ToastUtil.savePendingActivityToast(null, getResources().getString(R.string.canceled));
            setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
            finish();
        }
    }

    /**
     * An empty or null msg shows a generic failure toast, but the exception still carries msg as
     * it was given.
     */
    void finishWithError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.savePendingActivityToast(null, msg);
        } else {
            ToastUtil.savePendingActivityToast(null, "登录失败");
        }
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOLoginFailedException(msg)));
        finish();
    }
}
