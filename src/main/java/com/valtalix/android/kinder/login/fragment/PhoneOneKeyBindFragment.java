/*
 * Offers one-tap binding of the device's own phone number, with a fallback to the manual bind
 * screen in LoginPhoneActivity. onCreateView shows the masked number and operator from
 * PhoneOneKeyLoginHelper and, when a number exists, a policy line whose operator part opens the
 * agreement page. Tapping next logs in through the helper, then bindOneKey sends the helper's SDK
 * token to bindPhoneOneKey. A missing number, missing token or failed request opens the fallback
 * screen with an error toast. Both the direct success and a successful fallback finish the host
 * activity with RESULT_OK and the helper's number in the 'phone' extra.
 */
package com.valtalix.android.kinder.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.chat.components.utils.DensityUtils;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.onekey.PhoneOneKeyLoginHelper;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.TextLinkSpan;
import com.velbeno.utility.FastClickChecker;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiThreadUtils;

public class PhoneOneKeyBindFragment extends BaseFragment {

    /**
     * Given 500 ms and used only to filter repeated taps on the agreement link.
     */
    private FastClickChecker clickFilter = new FastClickChecker(500L);

    @Override
    public void showLoading() {
        ViewUtils.show(mLoadingView);
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(mLoadingView);
    }

    @BindView(R.id.user_prolicy_tv)
    TextView mUserProlicyTv;
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.phone_operator_tv)
    TextView mOperateTv;
    @BindView(R.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.next_tv)
    TextView mNextTv;
    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Read once in onCreateView, and next chooses between one-tap binding and the fallback by
     * whether it is empty.
     */
    private String phoneNumber;
    private String operatorName;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.k_fragment_local_phone_bind, container, false);
        ButterKnife.bind(this, view);

        // Setting even a null listener makes the root clickable, so taps on empty space stop here
        // instead of reaching views behind the fragment.
        view.setOnClickListener(null);
        mNextTv.setBackground(ScreenUtils.createGradientDrawable(getContext(),
                R.color.gradient_red_start, R.color.gradient_red_end, DensityUtils.dpToPx(getContext(), 22.0F)));

        phoneNumber = PhoneOneKeyLoginHelper.getInstance().getPhoneNumber();
        // For example, 13812345678 is shown as 138****5678. The helper must return a non-null
        // number, because replaceAll is called on it directly.
        mPhoneTv.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        operatorName = PhoneOneKeyLoginHelper.getInstance().getOperatorName();
        mOperateTv.setText(operatorName);

        // The policy line is built only when a number is known; otherwise the layout's own text
        // stays.
        if (!StringUtils.isEmpty(PhoneOneKeyLoginHelper.getInstance().getPhoneNumber())) {
            String operator;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            operator = PhoneOneKeyLoginHelper.getInstance().getOperatorName();
            builder.append(getResources().getString(R.string.phone_policy_tips, operator));
            // The span runs from the last occurrence of the operator name to the end of the text,
            // so it covers the name and anything the string resource places after it.
            int start = builder.toString().lastIndexOf(operator);
            builder.setSpan(new TextLinkSpan(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickFilter.isFastClick()) {
                        ActivityLauncher.openWebPage(getActivity(), PhoneOneKeyLoginHelper.getInstance().getAgreementUrl());
                    }
                }
            }), start, builder.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mUserProlicyTv.setText(builder);
            // A transparent highlight hides the tap flash, and LinkMovementMethod is what lets the
            // span receive clicks.
            mUserProlicyTv.setHighlightColor(getResources().getColor(R.color.transparent));
            mUserProlicyTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // This is reapplied on every resume, so the status bar is transparent again after
            // returning from the web page or the bind screen.
            ScreenUtils.setStatusBarTransparent(getActivity().getWindow());
        }
    }

    @OnClick(R.id.back_iv)
    public void back() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.next_tv)
    public void next() {
        showLoading();
        // An empty number goes straight to the fallback. Otherwise the helper's login runs, and
        // its callback tries bindOneKey with the helper's SDK token.
        if (!StringUtils.isEmpty(phoneNumber)) {
            Log.d(TAG, "mPhoneNumber->" + phoneNumber);
            PhoneOneKeyLoginHelper.getInstance().login(getContext(), result -> {
                // bindOneKey returns false only when no request was sent, so the fallback and
                // hiding the loader happen here. A true return leaves both to the request's
                // callbacks.
                if (isValid()) {
                    if (!bindOneKey(PhoneOneKeyLoginHelper.getInstance().getSdkToken())) {
                        jumpToBindPhone();
                        // The toast is delayed by 300 ms after the bind screen is launched.
                        ToastUtil.showToastDelay(R.string.phone_onekey_bind_err, 300);
                        hideLoading();
                    }
                }
            });
        } else {
            jumpToBindPhone();
            ToastUtil.showToastDelay(R.string.phone_onekey_bind_err, 300);
            hideLoading();
        }
    }

    @OnClick(R.id.change_phone_tv)
    public void changePhone() {
        jumpToBindPhone();
    }

    /**
     * Opens LoginPhoneActivity built with argument 2. On RESULT_OK the returned data is not read,
     * and this activity finishes with the helper's number as 'phone'.
     */
    private void jumpToBindPhone() {
        if (isValid()) {
            Intent intent = LoginPhoneActivity.buildIntent(getActivity(), 2);
            ActivityLauncher.startActivity(getActivity(), intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    Intent newIntent = new Intent();
                    newIntent.putExtra("phone", PhoneOneKeyLoginHelper.getInstance().getPhoneNumber());
                    getActivity().setResult(Activity.RESULT_OK, newIntent);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Returns true only when a request was sent, which needs a non-empty token, a non-empty
     * quick-login scene and an operator above 0. The outcome arrives later: success hides the
     * loader and finishes with RESULT_OK, and an error falls back to the bind screen.
     */
    public boolean bindOneKey(String token) {
        if (!StringUtils.isEmpty(token)) {
            String appId = PhoneOneKeyLoginHelper.getInstance().getQuickLoginScene();
            Log.w(TAG, "appId " + appId);
            int operator = PhoneOneKeyLoginHelper.getInstance().getPhoneOperator();
            if (!TextUtils.isEmpty(appId) && operator > 0) {
                AccountApiFactory.getAccountApi().bindPhoneOneKey(appId, "kinder.api", operator, token)
                        .subscribe(response -> {
                            hideLoading();
                            if (isValid()) {
                                Intent intent = new Intent();
                                intent.putExtra("phone", PhoneOneKeyLoginHelper.getInstance().getPhoneNumber());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }, err -> {
                            // The fallback screen opens first, and the error message is posted 300
                            // ms later on the UI thread.
                            jumpToBindPhone();
                            UiThreadUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ExceptionHandler.showErrorRes(err, R.string.phone_onekey_bind_err);
                                }
                            }, 300L);
                            hideLoading();
                        });
                return true;
            }

        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
