/*
 * Drives the SMS verification-code step of a phone flow: the user types a four-character code,
 * each typed character hides one of four placeholder lines, and the fourth character submits the
 * code automatically. Submission goes through createLoginObservable, which guards against fast
 * repeat clicks and hands the actual check to the subclass's verifyCaptcha. A sixty-second resend
 * countdown is kept as an absolute deadline in the flow stepper's timestamp and repainted each
 * second on the main thread. Flow data arrives through onFlowDataUpdate, and the click handlers do
 * nothing until it and the success callback are set. A one-shot layout listener measures the soft
 * keyboard to size a spacer view.
 */
package com.valtalix.android.kinder.login.page;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.flow.FlowHolder;
import com.valtalix.android.kinder.account.login.flow.Stepper;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.log.CustomException;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.log.LogFlusher;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.login.widget.BtnLoadingView;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.SimpleTextWatcher;
import com.velbeno.utility.ClickGuard;
import com.velbeno.utility.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public abstract class PhoneCaptchaPage extends BaseLoginView<FlowHolder> {

    @BindView(R.id.tv_captcha_desc)
    TextView captchaDesc;

    @BindView(R.id.view_text)
    EditText captchaInput;

    @BindView(R.id.space_view_2)
    View spaceView;

    @BindView(R.id.fl_input_bg)
    View inputLayout;

    @BindView(R.id.view_line_1)
    View line1;

    @BindView(R.id.view_line_2)
    View line2;

    @BindView(R.id.view_line_3)
    View line3;

    @BindView(R.id.view_line_4)
    View line4;

    @BindView(R.id.tv_retry)
    TextView retryBtn;

    @BindView(R.id.tv_go_next)
    BtnLoadingView goNext;

    @BindView(R.id.tv_phone_invalid)
    View phoneInvalid;

    /**
     * One guard is consulted by both the resend handler and createLoginObservable.
     */
    private ClickGuard clickGuard = new ClickGuard();
    /**
     * Set by onFlowDataUpdate and null until then, which makes both buttons and the countdown do
     * nothing.
     */
    private FlowHolder flowData;
    /**
     * Bound to the main looper so the countdown runnable can update the retry button directly.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Window root of the host activity, used to measure the visible frame when the keyboard opens.
     */
    private View decorView;

    /**
     * Picks this page's stepper out of the FlowHolder and selects the input background, the
     * phoneInvalid visibility and which resend request is made.
     */
    private int flowType;

    /**
     * The fragment must already be attached, because its activity and window are read here.
     */
    public PhoneCaptchaPage(Fragment fragment, int flowType) {
        super(fragment.getActivity(), R.layout.k_phone_captcha);
        this.flowType = flowType;
        this.decorView = fragment.getActivity().getWindow().getDecorView();
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Every flow type other than 184 gets the rounded grey input background.
        if (flowType != 184) {
            inputLayout.setBackgroundResource(R.drawable.bg_radius_12_grey05);
        }
        captchaInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Placeholder lines disappear left to right as characters arrive: at length 2,
                // line1 and line2 become invisible while line3 and line4 stay shown.
                if (s != null) {
                    int length = s.length();
                    if (length < 4) {
                        ViewUtils.show(line4);
                    } else {
                        ViewUtils.makeInvisible(line4);
                    }
                    if (length < 3) {
                        ViewUtils.show(line3);
                    } else {
                        ViewUtils.makeInvisible(line3);
                    }
                    if (length < 2) {
                        ViewUtils.show(line2);
                    } else {
                        ViewUtils.makeInvisible(line2);
                    }
                    if (length < 1) {
                        ViewUtils.show(line1);
                    } else {
                        ViewUtils.makeInvisible(line1);
                    }
                    // Reaching exactly four characters enables the button and clicks it, so the
                    // code is submitted without a tap; the button starts disabled and is disabled
                    // again when the code is rejected with the special result code.
                    if (length == 4) {
                        goNext.setEnabled(true);
                        goNext.performClick();
                    }
                }
            }
        });
        // The phoneInvalid link is shown only for flow type 270; tapping it opens a web feedback
        // page.
        if (flowType == 270) {
            ViewUtils.show(phoneInvalid);
        } else {
            ViewUtils.hide(phoneInvalid);
        }

        ClickUtils.setClickListener(phoneInvalid, v ->
                WebViewActivity.start(context, UrlBuilder.buildUrl("/html/kinder/app/report/index.html?type=feedback")));

        goNext.setEnabled(false);
        goNext.setText(context.getString(R.string.next_step));
        // Copies the typed code into the stepper's hint before submitting, because verifyCaptcha
        // receives only the flow data.
        ClickUtils.setClickListener(goNext, v -> {
            if (successCallback != null && flowData != null) {
                flowData.getStepper(flowType).hint = captchaInput.getText().toString();

                // An empty code is dropped without any message.
                if (TextUtils.isEmpty(flowData.getStepper(flowType).hint)) {
                    return;
                }

                // successCallback and errorCallback come from the base view and receive whatever
                // createLoginObservable emits.
                createLoginObservable().subscribe(successCallback, errorCallback);
            }

        });

        // Resending requires the success callback and flow data and is ignored on a fast repeat
        // tap; a successful request restarts the countdown, while a failure shows an error message
        // and leaves the button as it was.
        retryBtn.setOnClickListener(v -> {
            if (successCallback == null || clickGuard.isFastClick() || flowData == null) {
                return;
            }

            // Flow type 270 requests a code by type alone; every other type also sends the
            // stepper's title and description.
            if (flowType == 270) {
                AccountApiFactory.getAccountApi()
                        .requestCaptcha(flowType)
                        .subscribe(unused -> {
                            LogManager.logInfo("FlowPage", "get sms code success");
                            startCountdown();
                        }, throwable -> {
                            ExceptionHandler.showErrorRes(throwable, R.string.login_get_captcha_fail);
                            LogManager.logError("FlowPage", "get sms code failed->" + throwable);
                        });
            } else {
                AccountApiFactory.getAccountApi()
                        .requestCaptcha(flowType, flowData.getStepper(flowType).title, flowData.getStepper(flowType).description)
                        .subscribe(unused -> {
                            LogManager.logInfo("FlowPage", "get sms code success");
                            startCountdown();
                        }, throwable -> {
                            ExceptionHandler.showErrorRes(throwable, R.string.login_get_captcha_fail);
                            LogManager.logError("FlowPage", "get sms code failed->" + throwable);
                        });
            }
        });

        // Detects the keyboard by comparing the visible frame with the window height; the listener
        // removes itself on the first detection, so the height is measured once per inflation.
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {

                                Rect r = new Rect();
                                // r will be populated with the coordinates of your view that area still visible.
                                decorView.getWindowVisibleDisplayFrame(r);

                                // Example: a 2000-pixel window with visible frame top 60 and
                                // bottom 1200 gives heightDiff 1140 and a ratio of 0.57, below
                                // 0.8, so the keyboard counts as shown and keyHight is 2000 - 1140
                                // - 60 = 800.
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
        // Sizes the spacer right away from KeyboardUtil, before any keyboard has been measured in
        // this page.
        updateSpaceHeight();
    }

    /**
     * Sets the spacer below the input to KeyboardUtil's panel height; called at inflation and
     * again right after a new keyboard height is saved.
     */
    private void updateSpaceHeight() {
        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        layoutParams.height = KeyboardUtil.getPanelHeight(KwaiApp.getAppContext());
        spaceView.setLayoutParams(layoutParams);
    }

    /**
     * Public so the owner can clear the button's loading state after a successful verification,
     * which this page does not do itself; failures reset it inside createLoginObservable.
     */
    public void resetLoading() {
        goNext.hideLoading();
    }

    public void showKeyboard() {
        if (captchaInput != null) {
            ScreenUtils.showKeyboard(captchaInput);
        }
    }

    @Override
    protected Observable<Boolean> createLoginObservable() {
        // Wrapping the work in Observable.just(...).flatMap defers the checks and the loading
        // state until subscription, and any exception thrown inside, including one from
        // verifyCaptcha, reaches the subscriber as an error.
        return Observable.just(this).flatMap((Function<PhoneCaptchaPage, ObservableSource<Boolean>>) page -> {
            // Missing flow data or a fast repeat click yields a CANCEL LocalException instead of a
            // request.
            if (flowData == null || clickGuard.isFastClick()) {
                return Observable.error(new LocalException(LocalException.Type.CANCEL));
            }
            goNext.showLoading();
            return verifyCaptcha(flowData)
                    .doOnError(throwable -> {
                        resetLoading();
                        LogManager.logError("FlowPage", "register failed->" + throwable);

                        // Only for this one result code are the input cleared and the button
                        // disabled, so the user must type a fresh code; other errors keep the
                        // typed code.
                        if (throwable instanceof AccountException && ((AccountException) throwable).result == 100110007L) {
                            captchaInput.setText("");
                            goNext.setEnabled(false);
                        }
                        ExceptionHandler.showErrorRes(throwable, R.string.login_send_captcha_fail);
                        // Logs the failure as an event carrying the error code and login entry
                        // type, flushes the logs, and reports the failure to the error logger.
                        Bundle bundle = new Bundle();
                        bundle.putInt("erro", ExceptionHandler.getErrorCode2(throwable));
                        bundle.putString("source", LoginPhoneActivity.getEntryType());
                        EventLogger.logEvent("RESULT_LOGIN_REGISTER_PHONE_VERIFY_FAIL", bundle);
                        LogFlusher.flush();
                        ErrorLogger.report(new CustomException("RESULT_LOGIN_REGISTER_PHONE_VERIFY_FAIL" + "_LOGIN_REGISTER_PHONE_VERIFY;" + LoginPhoneActivity.getEntryType(), throwable));
                    });
        });
    }

    /**
     * Verifies the captcha held by the given flow data.
     *
     * @param flowHolder flow data
     */
    protected abstract Observable<Boolean> verifyCaptcha(FlowHolder flowHolder) throws Exception;

    @Override
    public void onFlowDataUpdate(Stepper<FlowHolder> stepper, FlowHolder flowData, boolean canShowPage) {
        // Flow data is stored even when the page is not shown, so the buttons work once it becomes
        // visible.
        this.flowData = flowData;
        if (canShowPage) {
            // Zeroing the timestamp forces startCountdown to set a fresh sixty-second deadline
            // every time the page is shown.
            flowData.getStepper(flowType).description = "+86";
            flowData.getStepper(flowType).timestamp = 0L;
            if (captchaDesc != null) {
                captchaDesc.setText(context.getString(R.string.login_phone_captcha_desc, " " + flowData.getStepper(flowType).title));
                captchaInput.setText("");
            }
            startCountdown();
        }
    }

    /**
     * Keeps the deadline in the stepper rather than in the runnable: a stored timestamp still in
     * the future is kept, otherwise it becomes now plus 60000 ms. The display shows 60 at once,
     * then a runnable rechecks every second until the deadline passes.
     */
    private void startCountdown() {
        if (flowData != null) {
            final FlowHolder holder = flowData;
            long sentTime = System.currentTimeMillis();
            if (holder.getStepper(flowType).timestamp < sentTime) {
                holder.getStepper(flowType).timestamp = sentTime + 60 * 1000;
            }
            updateRetryCountdown(60 * 1000, false);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops ticking once the hosting activity is finishing.
                    if (holder == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
                        return;
                    }
                    long remains = holder.getStepper(flowType).timestamp - System.currentTimeMillis();
                    // A deadline 2400 ms away reposts the tick and shows 2; once remains reaches 0
                    // or below, ticking ends and retry is enabled with empty text.
                    if (remains > 0) {
                        mainHandler.postDelayed(this, 1000);
                        updateRetryCountdown(Math.max(0, remains), false);
                    } else {
                        updateRetryCountdown(0, true);
                    }
                }
            }, 1000);
        }
    }

    /**
     * While counting, the retry button shows the rounded seconds and is disabled, so 59400 ms
     * shows 59; with canResend it is cleared and enabled.
     */
    private void updateRetryCountdown(long millis, boolean canResend) {
        String text = canResend ? "" : ("" + Math.round(millis / 1000.f) + ")");
        if (retryBtn != null) {
            retryBtn.setText(text);
            retryBtn.setEnabled(canResend);
        }
    }
}
