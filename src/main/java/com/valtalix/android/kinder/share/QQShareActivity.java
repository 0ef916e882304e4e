/*
 * Runs one QQ or Qzone share as a short-lived activity. onCreate reads a request bundle and a
 * target code from the launching intent, which createIntent builds, and passes them to the Tencent
 * SDK along with the shared uiListener. The SDK's answer comes back through onActivityResult,
 * which forwards it to that same listener. The listener turns completion into RESULT_OK, and error
 * or cancel into RESULT_CANCELED, and then finishes the activity.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.kwai.logger.LogManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valtalix.android.kinder.utils.ToastUtil;

public class QQShareActivity extends FragmentActivity {

    /**
     * One listener serves both the direct share calls and onActivityResult, so the caller sees the
     * share outcome as this activity's result code.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtil.showToast("分享成功");

            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            // The error code and message are logged. The message is shown as a toast only when it
            // is non-empty, so an error without text closes quietly with RESULT_CANCELED.
            LogManager.logDebug("QQShareActivity", "uiError->" + uiError.errorCode + "," + uiError.errorMessage);
            if (!TextUtils.isEmpty(uiError.errorMessage)) {
                ToastUtil.showToast(uiError.errorMessage);
            }

            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onCancel() {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    Tencent tencent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle param = getIntent().getBundleExtra("param");
        // Type 0 selects QQ. Any other value, including a missing extra (which defaults to 1),
        // selects Qzone.
        int format = getIntent().getIntExtra("type", 1);
        // Without a bundle there is nothing to share, so the caller gets RESULT_CANCELED at once.
        if (param == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (format == 0) {
            tencent.shareToQQ(this, param, uiListener);
        } else {
            tencent.shareToQzone(this, param, uiListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding is skipped once the listener has already finished the activity, so a late
        // result is not reported twice.
        if (!isFinishing()) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The check runs on every focus gain, not only at launch. When QQ is missing, the activity
        // finishes without setting an explicit result.
        if (hasFocus) {
            if (!tencent.isQQInstalled(this)) {
                ToastUtil.showToast("未安装QQ");
                finish();
            }
        }
    }

    /**
     * The keys "param" and "type" must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, int format, Bundle param) {
        Intent intent = new Intent(context, QQShareActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("type", format);
        return intent;
    }
}
