/*
 * Drives the phone-number entry step of a flow: the field takes up to 11 digits and mirrors its
 * text into the stepper's title. When 11 digits are entered it enables the next button and moves
 * the IME to its next action. Pressing next runs createLoginObservable, which checks for flow data
 * and fast clicks, validates the number, calls the subclass's submitPhone and maps success to
 * false. onFlowDataUpdate supplies the flow data, restores a previously entered number and raises
 * the keyboard. As in PhoneCaptchaPage, a one-shot layout listener measures the keyboard to size a
 * spacer.
 */
package com.valtalix.android.kinder.login.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.flow.FlowHolder;
import com.valtalix.android.kinder.account.login.flow.Stepper;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.log.CustomException;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.log.LogFlusher;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.login.fragment.PhoneBindFragment;
import com.valtalix.android.kinder.login.widget.BtnLoadingView;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.SimpleTextWatcher;
import com.velbeno.utility.ClickGuard;
import com.velbeno.utility.Log;
import com.velbeno.utility.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public abstract class PhoneInputPageNew extends BaseLoginView<FlowHolder> {

    @BindView(R.id.phone_input)
    EditText phoneInput;

    @BindView(R.id.space_view)
    View spaceView;

    @BindView(R.id.tv_phone_next)
    BtnLoadingView goNext;

    @BindView(R.id.rl_rect)
    View rectBg;

    @BindView(R.id.tv_bind_title)
    TextView tvTitle;

    /**
     * Selects this page's stepper in FlowHolder and whether the rounded grey background is
     * applied.
     */
    private int flowType;

    private ClickGuard clickGuard = new ClickGuard();
    private FlowHolder flowData;

    private View decorView;

    /**
     * Kept only to check whether the host is a PhoneBindFragment, which switches the title text.
     */
    private Fragment fragment;

    public PhoneInputPageNew(Fragment fragment, int flowType) {
        super(fragment.getActivity(), R.layout.k_login_phone_input);
        this.fragment = fragment;
        this.flowType = flowType;
        this.decorView = fragment.getActivity().getWindow().getDecorView();
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        if (flowType != 184) {
            rectBg.setBackgroundResource(R.drawable.bg_radius_12_grey05);
        }

        if (fragment instanceof PhoneBindFragment) {
            tvTitle.setText(R.string.phone_rebind_tips);
        }

        // The length filter and numeric input type limit the field to at most 11 digits, matching
        // the 11-character checks below.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        goNext.setEnabled(false);
        goNext.setText(context.getString(R.string.next_step));

        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The title is mirrored on every edit made after flow data is set.
                if (flowData != null) {
                    flowData.getStepper(flowType).title = phoneInput.getText().toString();
                }
                // Exactly 11 characters enable next; typing the eleventh digit also sends
                // IME_ACTION_NEXT, and deleting one disables the button again.
                goNext.setEnabled(charSequence != null && charSequence.length() == 11);

                if (charSequence != null && charSequence.length() == 11) {
                    phoneInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);
                }
            }
        });

        // Re-reads the field into the title before submitting and ignores an empty number.
        goNext.setOnClickListener(v -> {
            if (successCallback != null && flowData != null) {
                flowData.getStepper(flowType).title = phoneInput.getText().toString();

                if (TextUtils.isEmpty(flowData.getStepper(flowType).title)) {
                    return;
                }
                Log.info("FlowPage", "click next");
                createLoginObservable().subscribe(successCallback, errorCallback);
            }
        });

        // Same keyboard detection as the captcha page: a visible frame below 80 percent of the
        // window height counts as an open keyboard, and its height is saved once before the spacer
        // is resized.
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {

                                Rect r = new Rect();
                                // r will be populated with the coordinates of your view that area still visible.
                                decorView.getWindowVisibleDisplayFrame(r);

                                int heightDiff = r.bottom - r.top;
                                int screenHeight = decorView.getHeight();

                                boolean isKeyboardShowing = ((double) heightDiff / screenHeight) < 0.8;

                                int keyHight = screenHeight - heightDiff - r.top;

                                if (isKeyboardShowing) {
                                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    KeyboardUtil.saveKeyboardHeight(keyHight);
                                    updateSpaceHeight();
                                }
                            }
                        });
        updateSpaceHeight();
    }

    private void updateSpaceHeight() {
        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        layoutParams.height = KeyboardUtil.getPanelHeight(KwaiApp.getAppContext());
        spaceView.setLayoutParams(layoutParams);
    }

    @Override
    protected Observable<Boolean> createLoginObservable() {
        // Deferred with flatMap so the checks run at subscription, and anything thrown by
        // validatePhone or submitPhone reaches the subscriber as an error.
        return Observable.just(this).flatMap((Function<PhoneInputPageNew, ObservableSource<Boolean>>) page -> {
            if (flowData == null || clickGuard.isFastClick()) {
                Log.info("FlowPage", "doSubmit error");
                return Observable.error(new LocalException(LocalException.Type.CANCEL));
            }
            // If validation throws, the observable ends with that error before the loading state
            // is set.
            LoginUtils.validatePhone(flowData.getStepper(flowType).title, flowData.getStepper(flowType).description);
            Log.info("FlowPage", "doSubmit");
            goNext.showLoading();
            // doFinally hides loading on success, error or disposal, so callers need not reset it.
            return submitPhone(flowData)
                    .doFinally(() -> goNext.hideLoading())
                    .doOnError(throwable -> {
                        ExceptionHandler.showErrorRes(throwable, R.string.login_get_captcha_fail);
                        LogManager.logError("FlowPage", "get sms code failed->" + throwable);
                        Bundle bundle = new Bundle();
                        bundle.putInt("erro", ExceptionHandler.getErrorCode2(throwable));
                        bundle.putString("source", LoginPhoneActivity.getEntryType());
                        EventLogger.logEvent("RESULT_LOGIN_REGISTER_PHONE_VERIFY_FAIL", bundle);
                        LogFlusher.flush();
                        // The report message carries the bundle's text, which holds the error code
                        // and entry type.
                        ErrorLogger.report(new CustomException("RESULT_LOGIN_REGISTER_PHONE_VERIFY_FAIL" + "_LOGIN_REGISTER_PHONE_VERIFY;" + bundle.toString(), throwable));
                    })
                    .map(aBoolean -> false);
        });
    }

    /**
     * Submits the phone number held by the given flow data.
     *
     * @param flowHolder flow data
     */
    protected abstract Observable<Boolean> submitPhone(FlowHolder flowHolder) throws Exception;

    @Override
    public void onFlowDataUpdate(Stepper<FlowHolder> stepper, FlowHolder flowData, boolean canShowPage) {
        this.flowData = flowData;
        if (canShowPage) {
            // The description is set to "+86" each time the page is shown.
            flowData.getStepper(flowType).description = "+86";
            // A stored number is restored only when it has exactly 11 characters; setting it fires
            // the text watcher, which writes the title back and enables next.
            if (!TextUtils.isEmpty(flowData.getStepper(flowType).title) && flowData.getStepper(flowType).title.length() == 11) {
                phoneInput.setText(flowData.getStepper(flowType).title);
                phoneInput.setEnabled(true);
            }
            if (phoneInput != null) {
                // Focuses the field and requests the soft keyboard so the user can type at once.
                phoneInput.requestFocus();
                ScreenUtils.showKeyboard(phoneInput.getContext(), phoneInput, 500);
            }
        }
    }
}
