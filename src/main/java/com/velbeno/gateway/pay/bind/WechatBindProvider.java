/*
 * Binds a WeChat account by launching WechatSSOActivity for a result and turning that one activity
 * result into a BindResult stream. The returned Observable is a PublishSubject fed from the result
 * callback, so a subscriber must attach before the result arrives or it sees nothing.
 */
package com.velbeno.gateway.pay.bind;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gateway.pay.R;
import com.velbeno.gateway.pay.activity.PayActivityBase;
import com.velbeno.gateway.pay.activity.WechatSSOActivity;
import com.velbeno.gateway.pay.callback.ActivityResultCallback;
import com.velbeno.gateway.pay.response.BindResult;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class WechatBindProvider extends AbstractBindProvider {
    public WechatBindProvider(PayActivityBase activity) {
        super(activity);
    }

    private BindResult onWechatError(Throwable throwable) {
        return BindResult.fail(activity.getString(R.string.pay_bind_wechat_failure));
    }

    @Override
    public Observable<BindResult> bind(String providerTicket, String accountGroupKey) {
        PublishSubject<BindResult> subject = PublishSubject.create();
        Intent ssoIntent = new Intent(activity, WechatSSOActivity.class);
        ssoIntent.putExtra("ticket", providerTicket);
        ssoIntent.putExtra("groupkey", accountGroupKey);
        // The same request code 4369 is checked in the callback. Any other code, or any result
        // code other than RESULT_OK, emits a failure with the WeChat message and completes.
        activity.startActivityForCallback(ssoIntent, 4369,
                new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 4369 && resultCode == Activity.RESULT_OK) {
                            // On success the result comes from the "result" serializable extra
                            // that the SSO screen sets, and the cast expects a BindResult.
                            final BindResult bindResult = (BindResult) data.getSerializableExtra("result");
                            subject.onNext(bindResult);
                            subject.onComplete();
                        } else {
                            subject.onNext(BindResult.fail(
                                    activity.getString(R.string.pay_bind_wechat_failure)));
                            subject.onComplete();
                        }
                    }
                });

        return subject.onErrorReturn(throwable -> onWechatError(throwable));
    }

}
