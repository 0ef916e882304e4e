/*
 * Runs a three-page phone rebinding flow. Page 0 verifies a code for step key 270, page 1 submits
 * a phone for step key 269, and page 2 verifies that code and calls rebindPhone. A code request
 * for step 270 is sent when the view is created, and getLoginRequest seeds step 270 with the
 * currently bound phone. All pages share one FlowHolder, whose StepInfo entries for 270 and 269
 * carry the phone in title, the prefix in description and the typed code in hint. On success the
 * activity finishes with RESULT_OK and the step 269 phone in the 'phone' extra.
 */
package com.valtalix.android.kinder.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.kwai.logger.LogManager;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.login.flow.FlowContext;
import com.valtalix.android.kinder.account.login.flow.FlowHolder;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.login.page.PhoneCaptchaPage;
import com.valtalix.android.kinder.login.page.PhoneInputPageNew;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.utility.Log;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PhoneBindFragment extends BaseLoginFlowFragment {

    private final String tag = "PhoneBindFragment";

    /**
     * Created lazily in getLoginRequest and handed to the pages through getModel, so all pages
     * read and write the same instance.
     */
    private FlowHolder loginRequest;

    @Override
    protected FlowContext getModel() {
        // Every call goes through getLoginRequest, which rewrites step 270's title and description
        // each time.
        return getLoginRequest();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_view_pager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showDefaultBackground();
        // Sends the step 270 code request as soon as the view exists. A success is only logged,
        // and an error goes to ExceptionHandler with the captcha-fail string and is logged.
        AccountApiFactory.getAccountApi()
                .requestCaptcha(270)
                .subscribe(response ->
                                LogManager.logInfo(tag, "get sms code success")
                        , err -> {
                            ExceptionHandler.showErrorRes(err,R.string.login_get_captcha_fail);
                            LogManager.logError(tag, "get sms code failed->" + err);
                        });
    }

    @Override
    protected List<BaseLoginView<FlowHolder>> getPages() {
        // Insertion order fixes pager positions 0, 1 and 2, which onPageSelectedInner and
        // onBackPressed rely on.
        List<BaseLoginView<FlowHolder>> views = new ArrayList<>(3);
        views.add(new PhoneCaptchaPage(this, 270) {
            @Override
            protected Observable<Boolean> verifyCaptcha(FlowHolder request) throws Exception {
                LogManager.logInfo("FlowPage", "PhoneCaptchaPage verify doSubmit");
                // The code typed on this page is read from step 270's hint. validateVerifyCode
                // runs before the request, so if it throws, no request is sent.
                FlowHolder.StepInfo phoneInfo = request.getStepper(270);
                LoginUtils.validateVerifyCode(phoneInfo.hint);
                return AccountApiFactory.getAccountApi().verifySmsCode(phoneInfo.hint)
                        .map(accountResponse -> true);
            }
        });
        views.add(new PhoneInputPageNew(this, 269) {
            @Override
            protected Observable<Boolean> submitPhone(FlowHolder request) throws Exception {
                LogManager.logInfo("FlowPage", "PhoneInputPageNew doSubmit");
                FlowHolder.StepInfo phoneInfo = request.getStepper(269);
                // Uses step 269's title and description in the code request. ResultUnwrapper
                // unwraps the response before it is mapped to true.
                return AccountApiFactory.getAccountApi().requestCaptcha(269, phoneInfo.title, phoneInfo.description)
                        .map(new ResultUnwrapper<>())
                        .doOnNext(aVoid -> Log.log("FlowPage", "get sms code success"))
                        .map(aVoid -> true);
            }
        });
        views.add(new PhoneCaptchaPage(this, 269) {
            @Override
            protected Observable<Boolean> verifyCaptcha(FlowHolder request) throws Exception {
                FlowHolder.StepInfo phoneInfo = request.getStepper(269);
                FlowHolder.StepInfo smsInfo = request.getStepper(270);
                // Both codes go to rebindPhone: step 269's hint from this page and step 270's hint
                // from page 0.
                LoginUtils.validateVerifyCode(phoneInfo.hint);
                return AccountApiFactory.getAccountApi().rebindPhone(phoneInfo.description, phoneInfo.title, phoneInfo.hint, smsInfo.hint)
                        .doOnNext(accountResponse -> {
                            LogManager.logDebug("FlowPage", "rebind phone success");
                            Bundle params = new Bundle();
                            params.putString("type", "old");
                            params.putString("source", LoginPhoneActivity.getEntryType());
                            EventLogger.logEventWithParams("RESULT_LOGIN_REGISTER_PHONE_VERIFY_SUCCESS", params);
                            Intent intent = new Intent();
                            intent.putExtra("phone", phoneInfo.title);
                            PhoneBindFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                            PhoneBindFragment.this.getActivity().finish();
                        }).map(accountResponse -> true);
            }
        });
        return views;
    }

    protected FlowHolder getLoginRequest() {
        if (loginRequest == null) {
            loginRequest = new FlowHolder();
        }
        // This is seeded on every call, so anything a page wrote into step 270's title or
        // description is overwritten whenever getModel runs.
        loginRequest.getStepper(270).description = "+86";
        // Without bind info the title becomes an empty string. For example, a 14-character value
        // such as +8612345678901 becomes 12345678901, and an 11-character value is kept as is.
        String phone = SnsBindManager.getBindInfo() != null ? SnsBindManager.getBindInfo().bindPhone : "";
        // Strips a leading three-character country prefix from a 14-character number
        phone = phone.length() == 14 ? phone.substring(3) : phone;
        loginRequest.getStepper(270).title = phone;
        return loginRequest;
    }

    @Override
    protected void onPageSelectedInner(int pos) {
        LogManager.logInfo(tag, "onPageSelectedInner->" + pos);
        // Positions 0 and 2 both log the verify event, and position 1 logs the phone-entry event.
        if (pos == 0) {
            EventLogger.logEvent("LOGIN_REGISTER_PHONE_VERIFY");
        } else if (pos == 1) {
            EventLogger.logEvent("LOGIN_REGISTER_PHONE");
        } else {
            EventLogger.logEvent("LOGIN_REGISTER_PHONE_VERIFY");
        }
    }

    @Override
    public boolean onBackPressed() {
        // On the phone-entry page, back closes the whole activity. On the two code pages the base
        // class decides.
        if (pager.getCurrentItem() == 1) {
            getActivity().finish();
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
