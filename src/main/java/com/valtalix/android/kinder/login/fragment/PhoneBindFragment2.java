/*
 * Phone-binding flow that keeps all page data in step 269 of one FlowHolder. Without a preset
 * phone it shows an input page that requests an SMS code, followed by a code page. With a phone
 * set earlier through setPhoneNumber(), it requests the code at once and shows only the code page.
 * A verified code calls bindPhone, logs the result event, returns the phone to the caller with
 * RESULT_OK and finishes the activity.
 */
package com.valtalix.android.kinder.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.flow.FlowContext;
import com.valtalix.android.kinder.account.login.flow.FlowHolder;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.login.page.PhoneCaptchaPage;
import com.valtalix.android.kinder.login.page.PhoneInputPageNew;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.velbeno.utility.StringUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机号
 */
public class PhoneBindFragment2 extends BaseLoginFlowFragment {

    /**
     * Created lazily. A phone set through setPhoneNumber() before view creation decides which pages
     * getPages() builds.
     */
    private FlowHolder phoneModel;
    private final String tag = "PhoneBindFragment";

    @Override
    protected FlowContext getModel() {
        return getPhoneModel();
    }

    /**
     * An empty phone returns false and changes nothing. Otherwise the phone is stored as the
     * step's title and "+86" as its description, the two values later sent by requestCaptcha and
     * bindPhone.
     */
    public boolean setPhoneNumber(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            phoneModel = getPhoneModel();
            phoneModel.getStepper(269).title = phone;
            phoneModel.getStepper(269).description = "+86";
            return true;
        }
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_view_pager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showDefaultBackground();
    }

    @Override
    protected List<BaseLoginView<FlowHolder>> getPages() {

        List<BaseLoginView<FlowHolder>> pages;

        // This branch sees only a phone stored before onViewCreated called this method; with no
        // model or an empty title, the user still has to type the number.
        if (phoneModel == null || StringUtils.isEmpty(phoneModel.getStepper(269).title)) {
            pages = new ArrayList<>(2);

            pages.add(new PhoneInputPageNew(this, 269) {
                @Override
                protected Observable<Boolean> submitPhone(FlowHolder holder) throws Exception {

                    LogManager.logInfo("FlowPage", "PhoneInputPageNew doSubmit");
                    // title and description are read at submit time. Mapping the result to true
                    // feeds the base class's success callback, which then moves to the code page.
                    final FlowHolder.StepInfo info = holder.getStepper(269);

                    return AccountApiFactory.getAccountApi()
                            .requestCaptcha(269, info.title, info.description)
                            .map(new ResultUnwrapper<>())
                            .doOnNext(r -> LogManager.logDebug("FlowPage", "get sms code success"))
                            .map((r) -> true);

                }
            });
        } else {
            pages = new ArrayList<>(1);
            final FlowHolder.StepInfo stored = phoneModel.getStepper(269);
            // Sent on the io scheduler as soon as the pages are built; success and failure are
            // only logged, and the single code page is shown either way.
            AccountApiFactory.getAccountApi()
                    .requestCaptcha(269, stored.title, stored.description)
                    .map(new ResultUnwrapper<>())
                    .subscribeOn(Schedulers.io())
                    .subscribe(r -> LogManager.logDebug("FlowPage", "get sms code success"),
                            e -> LogManager.logInfo("FlowPage", "get sms code failed"));
        }

        pages.add(new PhoneCaptchaPage(this, 269) {
            @Override
            protected Observable<Boolean> verifyCaptcha(FlowHolder holder) throws Exception {

                LogManager.logInfo("FlowPage", "PhoneCaptchaPage doSubmit");
                final FlowHolder.StepInfo info = holder.getStepper(269);
                // The entered code, kept in hint, is checked before any request is built;
                // bindPhone then gets it as the third argument, after description and title.
                LoginUtils.validateVerifyCode(info.hint);

                return AccountApiFactory.getAccountApi()
                        .bindPhone(info.description, info.title, info.hint)
                        .map(new ResultUnwrapper<>())
                        .doOnNext(response -> {

                            LogManager.logDebug("FlowPage", "bind phone success");

                            Bundle paramsBundle = new Bundle();
                            // The type is always "old" here, whereas the login flow takes it from
                            // the response.
                            paramsBundle.putString("type", "old");
                            paramsBundle.putString("source", LoginPhoneActivity.getEntryType());
                            EventLogger.logEvent("RESULT_LOGIN_REGISTER_PHONE_VERIFY_SUCCESS", paramsBundle);

                            Intent data = new Intent();
                            // The phone goes back to the caller under the "phone" extra before the
                            // activity finishes; the true emitted afterwards reaches the base
                            // callback, which does not advance past this last page.
                            data.putExtra("phone", info.title);
                            PhoneBindFragment2.this.getActivity().setResult(Activity.RESULT_OK, data);
                            PhoneBindFragment2.this.getActivity().finish();
                        })
                        .map((r) -> true);
            }
        });
        return pages;
    }

    /**
     * Later calls return the same instance, so setPhoneNumber(), getModel() and the pages share
     * one model.
     */
    protected FlowHolder getPhoneModel() {
        if (phoneModel == null) {
            phoneModel = new FlowHolder();
        }
        return phoneModel;
    }

    @Override
    protected void onPageSelectedInner(int position){
        // Compares position with the number of page views attached to the pager, minus one. When
        // every page view is attached, the last position counts as the verify screen and earlier
        // ones as the phone screen; in the one-page branch, position 0 is the verify screen.
        if (pager.getChildCount() - 1 == position) {
            //"LOGIN_REGISTER_PHONE_VERIFY" 本次页面
            EventLogger.logPageShow("LOGIN_REGISTER_PHONE_VERIFY");
            LogManager.logInfo(tag, "onPageSelectedInner->" + position + " LOGIN_REGISTER_PHONE_VERIFY");
        } else {
            //"LOGIN_REGISTER_PHONE" 本次页面
            EventLogger.logPageShow("LOGIN_REGISTER_PHONE");
            LogManager.logInfo(tag, "onPageSelectedInner->" + position + " LOGIN_REGISTER_PHONE");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides the keyboard through the window's decor view while an activity is attached, and
        // passes null otherwise.
        KeyboardUtil.hideKeyboard(getActivity() != null ? getActivity().getWindow().getDecorView() : null);

    }
}
