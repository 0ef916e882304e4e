/*
 * Re-verification screen for the phone in SnsBindManager's bind info, with page data in step 270
 * of a FlowHolder and a single code page. onViewCreated requests the SMS code at once. The code
 * page checks the entered code with verifySmsCode and, on success, returns the phone to the caller
 * with RESULT_OK and finishes the activity.
 */
package com.valtalix.android.kinder.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.flow.FlowContext;
import com.valtalix.android.kinder.account.login.flow.FlowHolder;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.login.page.PhoneCaptchaPage;
import com.valtalix.android.kinder.utils.ExceptionHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码验证
 */
public class PhoneCaptchaFragment extends BaseLoginFlowFragment {

    private FlowHolder phoneModel;

    @Override
    protected FlowContext getModel() {
        return getPhoneModel();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_view_pager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showDefaultBackground();

        // Sent once on each view creation, with only the step key; a failure goes to showErrorRes
        // with the login_get_captcha_fail string and is logged as an error.
        AccountApiFactory.getAccountApi()
                .requestCaptcha(270)
                .subscribe(response -> {
                            LogManager.logInfo(TAG, "get sms code success");
                        }, throwable -> {
                            ExceptionHandler.showErrorRes(throwable, R.string.login_get_captcha_fail);
                            LogManager.logError(TAG, "get sms code failed->" + throwable);
                        }
                );
    }

    @Override
    protected List<BaseLoginView<FlowHolder>> getPages() {

        List<BaseLoginView<FlowHolder>> pages = new ArrayList<>(1);

        pages.add(new PhoneCaptchaPage(this, 270) {
            @Override
            protected Observable<Boolean> verifyCaptcha(FlowHolder holder) throws Exception {
                LogManager.logInfo("FlowPage", "PhoneCaptchaPage verify doSubmit");
                final FlowHolder.StepInfo info = holder.getStepper(270);

                // The entered code lives in hint and is checked before verifySmsCode receives it.
                LoginUtils.validateVerifyCode(info.hint);

                return AccountApiFactory.getAccountApi()
                        .verifySmsCode(info.hint)
                        .doOnNext((r) -> {
                            Intent data = new Intent();
                            // title is the value getPhoneModel() wrote, so the caller gets the
                            // bind-info phone, cut to 11 characters when it had 14.
                            data.putExtra("phone", info.title);
                            PhoneCaptchaFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
                            PhoneCaptchaFragment.this.getActivity().finish();
                        })
                        .map((r) -> true);

            }
        });
        return pages;
    }

    /**
     * Every call rewrites description and title, so the step reflects the current bind info rather
     * than values set earlier.
     */
    protected FlowHolder getPhoneModel() {
        if (phoneModel == null) {
            phoneModel = new FlowHolder();
        }

        //这里是用户的默认值
        phoneModel.getStepper(270).description = "+86";
        // Falls back to an empty phone when there is no bind info.
        String phone = SnsBindManager.getBindInfo() != null ? SnsBindManager.getBindInfo().bindPhone : "";
        // A 14-character value loses its first three characters, leaving 11; any other length is
        // kept as it is.
        if (phone.length() == 14) {
            phone = phone.substring(3);
        }
        phoneModel.getStepper(270).title = phone;
        return phoneModel;
    }

    @Override
    protected void onPageSelectedInner(int position) {
        // Only logs the position; unlike the two-page flows, no page-show event is sent here.
        LogManager.logInfo(BaseLoginFlowFragment.TAG, "onPageSelectedInner->" + position);
    }
}
