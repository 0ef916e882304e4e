/*
 * Phone login and registration flow, with page data in step 184 of one FlowHolder. An input page
 * that requests the SMS code is added only when no phone was preset; otherwise the code is
 * requested at once and only the code page is shown. A verified code calls loginByPhone, saves the
 * token, logs the result and sets the login type, then branches. New users go straight to
 * ProfileInputFragment. Returning users fetch their user info and then either finish the activity
 * or, if the profile is incomplete, go to the profile step; a failed fetch goes through
 * handleLoginError and error reporting.
 */
package com.valtalix.android.kinder.login.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.allarex.retrofit.model.KwaiException;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.account.login.flow.FlowContext;
import com.valtalix.android.kinder.account.login.flow.FlowHolder;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.log.CustomException;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.log.LogFlusher;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.login.page.PhoneCaptchaPage;
import com.valtalix.android.kinder.login.page.PhoneInputPageNew;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 「手机号注册/登录」
 */
public class PhoneRegisterFragment extends BaseLoginFlowFragment {

    /**
     * Created lazily and shared by getModel() and getPages(). setPhoneNumber() may create it before
     * the view exists.
     */
    private FlowHolder model;

    @Override
    protected FlowContext getModel() {
        return getPhoneModel();
    }

    /**
     * Empty input returns false and leaves the model untouched. Otherwise the phone and "+86" are
     * written into step 184's info.
     */
    public boolean setPhoneNumber(String phone) {

        if (!StringUtils.isEmpty(phone)) {
            model = getPhoneModel();
            FlowHolder.StepInfo info = model.getStepper(184);
            info.title = phone;
            info.description = "+86";
            return true;
        }
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_view_pager;
    }

    @Override
    protected List<BaseLoginView<FlowHolder>> getPages() {

        List<BaseLoginView<FlowHolder>> pageList;

        // This check sees only a phone set through setPhoneNumber() before onViewCreated; a
        // missing model or an empty title means the number must still be typed.
        if (model == null || StringUtils.isEmpty(model.getStepper(184).title)) {
            pageList = new ArrayList<>(2);

            pageList.add(new PhoneInputPageNew(this, 184) {
                @Override
                protected Observable<Boolean> submitPhone(FlowHolder holder) throws Exception {

                    Log.info("FlowPage", "doSubmit");
                    final FlowHolder.StepInfo info = holder.getStepper(184);

                    // The emitted true is what makes the base callback move on to the code page.
                    return AccountApiFactory.getAccountApi()
                            .requestCaptcha(184, info.title, info.description)
                            .map(new ResultUnwrapper<>())
                            .doOnNext(r -> Log.info("FlowPage", "get sms code success"))
                            .map((r) -> true);

                }
            });
        } else {
            pageList = new ArrayList<>(1);
            final FlowHolder.StepInfo stored = model.getStepper(184);
            // Sent while the page list is being built; the outcome is only logged, and the code
            // page is shown regardless.
            AccountApiFactory.getAccountApi()
                    .requestCaptcha(184, stored.title, stored.description)
                    .subscribe(r -> Log.info("FlowPage", "get sms code success"),
                            e -> Log.info("FlowPage", "get sms code failed"));
        }

        pageList.add(new PhoneCaptchaPage(this, 184) {
            @Override
            protected Observable<Boolean> verifyCaptcha(FlowHolder holder) throws Exception {
                final FlowHolder.StepInfo info = holder.getStepper(184);
                // hint holds the entered code; it is validated before loginByPhone gets it as the
                // third argument, after description and title.
                LoginUtils.validateVerifyCode(info.hint);

                return AccountApiFactory.getAccountApi()
                        .loginByPhone(info.description, info.title, info.hint)
                        .map(new ResultUnwrapper<AccountResponse>())
                        .doOnNext((r) -> {

                            // Saved first, before the event and before either branch, so the token
                            // is stored whatever happens in the user-info fetch below.
                            LoginUtils.saveLoginToken(r);

                            //埋点: 注册/登录-手机号-验证（RESULT_LOGIN_REGISTER_PHONE_VERIFY_SUCCESS_LOGIN_REGISTER_PHONE_VERIFY）
                            Bundle paramsBundle = new Bundle();
                            // "new" or "old" follows the response's isNewUser flag.
                            paramsBundle.putString("type", r.isNewUser ? "new" : "old");
                            paramsBundle.putString("source", LoginPhoneActivity.getEntryType());
                            EventLogger.logEvent("RESULT_LOGIN_REGISTER_PHONE_VERIFY_SUCCESS", paramsBundle);

                            // 登录前设置状态
                            KwaiApp.ME.setLoginSnsType("PHONE");

                            // 注意这里是 pageList 是构造的时候就已经存好的。
                            PhoneCaptchaPage captchaPage = (PhoneCaptchaPage) pageList.get(pageList.size() - 1);
                            // The code page taken just above is the list's last element because it
                            // is added last in both branches. New users skip the user-info fetch:
                            // loading is reset, the registration time is recorded and the profile
                            // form replaces this fragment.
                            if (r.isNewUser) {
                                captchaPage.resetLoading();
                                captchaPage.showKeyboard();

                                KwaiApp.ME.setRegisterTs(System.currentTimeMillis());
                                showProfileStep();
                            } else {

                                // RESULT_OK is set before the fetch and stays set whichever branch
                                // follows.
                                PhoneRegisterFragment.this.getActivity().setResult(Activity.RESULT_OK);
                                HomeCardStore.getInstance().getMyUserInfo(new DataCallback() {
                                    @Override
                                    public void onDataSuccess(Object data) {
                                        captchaPage.resetLoading();
                                        captchaPage.showKeyboard();
                                        // An incomplete profile shows a toast and moves to the
                                        // profile step. A complete one posts BooleanHolder(true)
                                        // on the default EventBus and finishes the activity if it
                                        // is still attached.
                                        if (!KwaiApp.ME.isProfileComplete()) {
                                            ToastUtil.showToast("完善资料才能加入喜翻");
                                            showProfileStep();
                                        } else {
                                            EventBus.getDefault().post(new BooleanHolder(true));
                                            Activity activity = PhoneRegisterFragment.this.getActivity();
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                        }
                                        LogManager.logDebug("FlowPage", "finish login after getUserInfo");
                                    }

                                    @Override
                                    public void onDataError(Throwable throwable) {
                                        // Loading is reset before handleLoginError, which may
                                        // replace this fragment with the profile step.
                                        captchaPage.resetLoading();
                                        handleLoginError(throwable);

                                        //埋点: 注册-手机号-验证-注册失败（RESULT_LOGIN_REGISTER_PHONE_VERIFY_FAIL_LOGIN_REGISTER_PHONE_VERIFY）
                                        Bundle paramsBundle = new Bundle();
                                        // The code from ExceptionHandler.getErrorCode2 is logged
                                        // under the "erro" key; logs are flushed before the
                                        // exception itself is logged.
                                        paramsBundle.putInt("erro", ExceptionHandler.getErrorCode2(throwable));
                                        EventLogger.logEvent("RESULT_LOGIN_REGISTER_PHONE_VERIFY_FAIL", paramsBundle);
                                        //数据上报
                                        LogFlusher.flush();
                                        ErrorLogger.logException(new CustomException("RESULT_LOGIN_REGISTER_PHONE_VERIFY_FAIL" + "_LOGIN_REGISTER_PHONE_VERIFY;LoginPhoneFragment", throwable));
                                    }
                                }, true, true);
                            }
                        })
                        .map((r) -> true);

            }
        });
        return pageList;
    }

    /**
     * Later calls return the same instance, so values written by setPhoneNumber() are still there
     * when onViewCreated builds the pages.
     */
    protected FlowHolder getPhoneModel() {
        if (model == null) {
            model = new FlowHolder();
        }
        return model;
    }

    /**
     * Does nothing unless the host is LoginPhoneActivity. Otherwise it replaces this fragment with
     * a new ProfileInputFragment, built without arguments, under the "login_profile" tag.
     */
    private void showProfileStep() {
        if (getActivity() instanceof LoginPhoneActivity) {
            ((LoginPhoneActivity) getActivity()).replaceFragment(new ProfileInputFragment(), "login_profile");
        }
    }

    private void handleLoginError(Throwable throwable) {
        // Error code 254 from a KwaiException sends the user to the profile step; every other
        // error shows the login_user_failed message.
        if (throwable instanceof KwaiException && ((KwaiException) throwable).mCode == 254) {
            showProfileStep();
        } else {
            ExceptionHandler.showErrorRes(throwable, R.string.login_user_failed);
        }
    }

    @Override
    protected void onPageSelectedInner(int position){
        // Same check as the binding flow: when every page view is attached, the last position is
        // the verify screen and earlier ones the phone screen; in the one-page branch, position 0
        // is the verify screen.
        if (pager.getChildCount() - 1 == position) {
            //"LOGIN_REGISTER_PHONE_VERIFY" 本次页面
            LogManager.logInfo(BaseLoginFlowFragment.TAG, "onPageSelectedInner->" + position + " LOGIN_REGISTER_PHONE_VERIFY");
            EventLogger.logPageShow("LOGIN_REGISTER_PHONE_VERIFY");
        } else {
            //"LOGIN_REGISTER_PHONE" 本次页面
            LogManager.logInfo(BaseLoginFlowFragment.TAG, "onPageSelectedInner->" + position + " LOGIN_REGISTER_PHONE");
            EventLogger.logPageShow("LOGIN_REGISTER_PHONE");
        }
    }
}
