/*
 * The login entry screen: a three-page guide pager, a policy checkbox with linked policy text, and
 * buttons that start phone one-key, WeChatLoginPlatform, KwaiLoginPlatform or QqLoginPlatform
 * login. Each login path first requires the policy checkbox and then shows the loading view. It
 * then exchanges a platform token, authorization code or phone SDK token with the account API.
 * Results flow through handleLoginResponse into onLoginSuccess. That method either sends new or
 * incomplete users to LoginPhoneActivity, or posts a BooleanHolder(true) for the @Subscribe method
 * onAccountChange, which opens MainActivity and finishes. The loading view's visibility acts as
 * the in-progress guard for the entry buttons, while kwaiLoginRequested and kwaiEntryExpanded
 * carry state between the UI and the async callbacks.
 */
package com.valtalix.android.kinder.login;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.model.KwaiException;
import com.allarex.retrofit.utils.RxSchedulers;
import com.kwai.chat.components.utils.DensityUtils;
import com.kwai.kanas.Kanas;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.account.login.model.SnsAccount;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.device.DeviceInfoHelper;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.FrescoInitializer;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.dialog.LoginQuestionView;
import com.valtalix.android.kinder.login.dialog.PhoneOneKeyLoginView;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.onekey.PhoneOneKeyLoginHelper;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.TextLinkSpan;
import com.velbeno.plugin.login.KwaiLoginPlatform;
import com.velbeno.plugin.login.LoginPlatform;
import com.velbeno.plugin.login.QqLoginPlatform;
import com.velbeno.plugin.login.WeChatLoginPlatform;
import com.velbeno.utility.ClickThrottle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginSplashActivity extends BaseActivity {

    /**
     * Its length is the adapter's page count, so guideImageIds must have at least as many entries;
     * both arrays are indexed by the same page position.
     */
    private static int[] guideTextIds = new int[]{
            R.string.login_guide_text1,
            R.string.login_guide_text2,
            R.string.login_guide_text3,
    };
    /**
     * Matched by index with guideTextIds: page 0 uses the first image and first text, and so on.
     */
    private int[] guideImageIds = new int[]{
            R.drawable.login_guide_pic01,
            R.drawable.login_guide_pic02,
            R.drawable.login_guide_pic03,
    };

    @BindView(R.id.question_tv)
    TextView mQuestionTv;

    /**
     * The three indicator dots; onPageSelected marks exactly the one whose index equals the
     * current page.
     */
    @BindView(R.id.guide_dot1)
    View mDot1;
    @BindView(R.id.guide_dot2)
    View mDot2;
    @BindView(R.id.guide_dot3)
    View mDot3;


    @BindView(R.id.ll_guide_dot)
    View mDotLayout;

    @BindView(R.id.user_prolicy_tv)
    TextView mUserProlicyTv;

    @BindView(R.id.guide_pager)
    ViewPager mGuidePager;

    @BindView(R.id.login_enter_phone)
    TextView mPhoneTv;

    @BindView(R.id.login_enter_wx)
    TextView mWxBtn;

    @BindView(R.id.view_enter_wx)
    View mWxEntrySpace;

    @BindView(R.id.login_enter_kwai)
    View mKwaiEntry;

    /**
     * Returned by getLoadingView; the entry handlers check its visibility and ignore taps while it
     * is shown, so a second tap during a request starts nothing.
     */
    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Must be checked before any login starts; isPolicyChecked shows policyPopup above it
     * otherwise.
     */
    @BindView(R.id.user_prolicy_cb)
    CheckBox mUserProlicyCb;

    @BindView(R.id.tv_festival)
    TextView mFestivalTv;

    @BindView(R.id.tv_change)
    View mChangeView;

    @BindView(R.id.fl_enter_wx)
    View mWxEntry;
    @BindView(R.id.fl_enter_phone)
    View mPhoneEntry;
    @BindView(R.id.tv_enter_phone)
    TextView mPhoneEntryTv;
    @BindView(R.id.ll_round_enter)
    View mOtherEntry;

    @BindView(R.id.ll_login_with_kwai)
    View mKwaiLayout;

    @BindView(R.id.tv_enter_kwai_hide)
    View mKwaiEntryHide;

    /**
     * Computed once in setupGuidePager before the adapter is set, then reused by GuidePagerAdapter
     * to size every page image.
     */
    private int guidePagerWidth;
    private int guidePagerHeight;

    private WeChatLoginPlatform wechatLogin;
    private KwaiLoginPlatform kwaiLogin;
    private QqLoginPlatform qqLogin;

    /**
     * Created lazily on the first unchecked login attempt and reused afterwards.
     */
    private PopupWindow policyPopup;

    /**
     * One throttle shared by all three policy links, so a tap that isFastClick reports as too soon
     * after the previous one opens no page.
     */
    private ClickThrottle clickThrottle = new ClickThrottle(500);

    /**
     * Set by startLoginByKwai before the platform login starts; only when true are the
     * KWAI_LOGIN_RESULT success or fail events logged. The throttled Kwai button passes false.
     */
    private boolean kwaiLoginRequested;

    /**
     * Fresco is initialised only if not already done, and before the layout is inflated.
     * ButterKnife.bind has to follow setContentView, because every later setup step reads the
     * bound views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!Fresco.hasBeenInitialized()) {
            FrescoInitializer.init(getApplicationContext());
        }

        setContentView(R.layout.k_activity_splash_login);
        ButterKnife.bind(this);

        StatusBarUtils.initStatusBar(this, null);
        StatusBarUtils.adjustStatusBar(this);
        LiveWindowService.closeFloat();

        adjustTopInsets();
        setupGuidePager();
        initLoginHelpers();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mUserProlicyCb != null) {
            // Drops a pending auto-dismiss so the popup task does not run after the activity is
            // gone.
            mUserProlicyCb.removeCallbacks(dismissPopupTask);
        }
    }

    private void initExtras() {
    }

    /**
     * On full-screen displays the dots get 8dp of top padding; the question text is pushed below
     * the status bar plus 8dp so it is not covered.
     */
    private void adjustTopInsets() {
        // 处理刘海屏情况
        mDotLayout.setPadding(0, ScreenUtils.isFullScreen() ? ScreenUtils.dpToPx(8) : 0, 0, 0);
        ((ViewGroup.MarginLayoutParams) mQuestionTv.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this) + DensityUtils.dpToPx(this, 8);
    }

    /**
     * Makes the three policy names inside the user_policy string clickable and black. Each name
     * must occur in that string: lastIndexOf returns -1 for a missing one, and setSpan then throws
     * for the negative start.
     */
    private void setupPolicyText() {
        String policyText = getResources().getString(R.string.user_policy);
        String userPolicy = getResources().getString(R.string.user_policy_end);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);
        String phonePolicy = getResources().getString(R.string.phone_policy);
        // lastIndexOf picks the last occurrence, so if a name appears twice only the later one
        // becomes a link.
        int userPolicyStart = policyText.lastIndexOf(userPolicy);
        int privacyPolicyStart = policyText.lastIndexOf(privacyPolicy);
        int phonePolicyStart = policyText.lastIndexOf(phonePolicy);
        SpannableStringBuilder ssb = new SpannableStringBuilder(policyText);
        // Each link opens its agreement page through ActivityLauncher, unless the shared throttle
        // reports a fast click.
        TextLinkSpan userPolicySpan = new TextLinkSpan(true, v -> {
            if (!clickThrottle.isFastClick()) {
                ActivityLauncher.openWebPage(LoginSplashActivity.this, UrlBuilder.buildUrl("/html/kinder/app/agreements/index.html"));
            }
        });

        TextLinkSpan privacyPolicySpan = new TextLinkSpan(true, v -> {
            if (!clickThrottle.isFastClick()) {
                ActivityLauncher.openWebPage(LoginSplashActivity.this, UrlBuilder.buildUrl("/html/kinder/app/privacy/index.html"));
            }
        });

        TextLinkSpan phonePolicySpan = new TextLinkSpan(true, v -> {
            if (!clickThrottle.isFastClick()) {
                ActivityLauncher.openWebPage(LoginSplashActivity.this, UrlBuilder.buildUrl("/html/kinder/app/terms-operators/index.html"));
            }
        });

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range out of the link.
        ssb.setSpan(userPolicySpan, userPolicyStart, userPolicyStart + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyPolicySpan, privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(phonePolicySpan, phonePolicyStart, phonePolicyStart + phonePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), userPolicyStart, userPolicyStart + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), phonePolicyStart, phonePolicyStart + phonePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mUserProlicyTv.setText(ssb);
        // A transparent highlight hides the press background on a tapped link, and
        // LinkMovementMethod routes taps in the text to its clickable spans.
        mUserProlicyTv.setHighlightColor(getResources().getColor(R.color.transparent));
        mUserProlicyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupGuidePager() {
        // The pager is 62/76 of the screen width and the image is 300/304 of that width,
        // multiplied before dividing to keep integer precision. For example, 1080 px gives
        // 1080*62/76 = 881 and then 881*300/304 = 869.
        guidePagerWidth = ScreenUtils.getScreenWidth() * 62 / 76;
        guidePagerHeight = guidePagerWidth * 300 / 304;

        mGuidePager.getLayoutParams().width = guidePagerWidth;
        // The pager is made 36dp taller than the image area so the page text fits below the image.
        mGuidePager.getLayoutParams().height = guidePagerHeight + ScreenUtils.dpToPx(36);

        GuidePagerAdapter adapter = new GuidePagerAdapter();
        mGuidePager.setAdapter(adapter);

        // Positions beyond 2 would leave no dot selected, since only three dots exist.
        mGuidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDot1.setSelected(position == 0);
                mDot2.setSelected(position == 1);
                mDot3.setSelected(position == 2);
            }
        });

        // ViewPager does not report the initial page through onPageSelected, so the first dot is
        // selected by hand.
        mDot1.setSelected(true);
    }

    private void initLoginHelpers() {
        wechatLogin = new WeChatLoginPlatform(this);
        kwaiLogin = new KwaiLoginPlatform(this);
        qqLogin = new QqLoginPlatform(this);

        updateLoginButtons();

        requestPhonePermission();

        ClickUtils.setThrottledClickListener(mKwaiEntry, v -> startLoginByKwai(false));
    }

    /**
     * If READ_PHONE_STATE is already granted, the helper is initialised and the number fetched at
     * once. Otherwise the permission is requested, and the grant is re-checked when the result
     * arrives, since the emitted value is not inspected. The isFinishing check skips that work on
     * a closing activity.
     */
    private void requestPhonePermission() {
        if(PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            //初始化SDK
            PhoneOneKeyLoginHelper.getInstance().init4();
            //请求本机号码
            fetchLocalPhone();
        } else {
            PermissionUtil.requestPermissions(LoginSplashActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE})
                    .doOnNext(permissionInfo -> {
                    })
                    .doOnError(throwable -> LogManager.logError(logTag, "checkReadPhoneState->" + throwable))
                    .subscribeOn(RxSchedulers.DEFAULT)
                    .subscribe(permissionInfo -> {
                        if(!isFinishing()) {
                            if(PermissionUtil.hasPermission(LoginSplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                                //初始化SDK
                                PhoneOneKeyLoginHelper.getInstance().init4();
                                //请求本机号码
                                fetchLocalPhone();
                            }
                        }
                    });
        }
    }

    /**
     * True while a number fetch is in flight, so fetchLocalPhone starts at most one at a time; the
     * fetch callback clears it.
     */
    private boolean phoneFetching = false;

    /**
     * The fetched number stays inside PhoneOneKeyLoginHelper and is read later by
     * startLoginByPhone. Here, success only relabels the phone button, and only if the page is
     * resumed when the callback arrives.
     */
    private void fetchLocalPhone() {
        //请求本机号码
        if(!phoneFetching && PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            phoneFetching = true;

            PhoneOneKeyLoginHelper.getInstance().fetchPhoneNumber(LoginSplashActivity.this, isSuccess -> {
                LogManager.logDebug(logTag, "fetchPhone isSuccess->" + isSuccess);
                if(isSuccess && isPageResumed()) {
                    mPhoneEntryTv.setText(R.string.local_phone_fast_login);
                }
                phoneFetching = false;
            });
        }
    }

    /**
     * Runs from initLoginHelpers and from every onResume, so the SDK and app-install checks are
     * re-evaluated each time the screen returns. If the Kwai SDK is ready, the Kwai button leads
     * and the round entries are either collapsed or expanded; otherwise the phone button leads and
     * the WeChat button shows only when the app is installed.
     */
    private void updateLoginButtons() {
        setupPolicyText();

        if(kwaiLogin != null && kwaiLogin.isSdkReady()) {
            ViewUtils.show(mKwaiEntry);
            ViewUtils.show(mKwaiLayout);
            ViewUtils.hide(mWxEntry);
            ViewUtils.hide(mPhoneEntry);

            mKwaiEntry.setBackgroundResource(R.drawable.bg_radius_22_gradient_kwai_btn);
            // kwaiEntryExpanded survives resumes, so once the entry has been expanded, later calls
            // set the final 98dp margin directly instead of animating again.
            if(!kwaiEntryExpanded) {
                ViewUtils.hide(mOtherEntry);
                ViewUtils.show(mKwaiEntryHide);
                mKwaiEntryHide.setOnClickListener(v -> {
                    kwaiEntryExpanded = true;
                    expandKwaiEntry();
                });
            } else {
                // Same end margin as expandKwaiEntry, so the expanded layout matches the
                // animation's last frame.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mKwaiEntry.getLayoutParams();
                lp.bottomMargin = ScreenUtils.dpToPx(98);
                mKwaiEntry.setLayoutParams(lp);
                ViewUtils.show(mOtherEntry);

                ViewUtils.hide(mKwaiEntryHide);
            }

            if(wechatLogin != null && wechatLogin.isWxAppInstalled()) {
                ViewUtils.show(mWxBtn);
                ViewUtils.show(mWxEntrySpace);
            } else {
                ViewUtils.hide(mWxBtn);
                ViewUtils.hide(mWxEntrySpace);
            }
        } else {
            ViewUtils.hide(mKwaiLayout);
            ViewUtils.hide(mKwaiEntry);
            ViewUtils.hide(mOtherEntry);
            ViewUtils.hide(mKwaiEntryHide);
            ViewUtils.show(mPhoneEntry);
            mPhoneEntry.setBackgroundResource(R.drawable.bg_radius_22_gradient_red_btn);
            mWxEntry.setBackgroundResource(R.drawable.bg_radius_22_gradient_wx_btn);

            if(wechatLogin != null && wechatLogin.isWxAppInstalled()) {
                ViewUtils.show(mWxEntry);
            } else {
                ViewUtils.hide(mWxEntry);
            }
        }
    }

    private boolean kwaiEntryExpanded = false;

    /**
     * Raises the Kwai button's bottom margin from 44dp to 98dp over 300ms while fading the round
     * entries in and the collapse hint out. p is the progress from 0 to 1. At density 3 the range
     * is 132 to 294 px; a value of 213 gives p = 81/162 = 0.5, so the hint sits 81 px up at alpha
     * 0.5 and the round entries are at alpha 0.5.
     */
    private void expandKwaiEntry() {
        int startBottom = ScreenUtils.dpToPx(44);
        int endBottom = ScreenUtils.dpToPx(98);
        ValueAnimator va = ValueAnimator.ofInt(startBottom, endBottom);
        va.addUpdateListener(animation -> {
            int bottomMargin = (int) animation.getAnimatedValue();
            float p = (bottomMargin - startBottom) * 1.0f / (endBottom - startBottom);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mKwaiEntry.getLayoutParams();
            lp.bottomMargin = bottomMargin;
            mKwaiEntry.setLayoutParams(lp);

            FrameLayout.LayoutParams hideEntryParams = (FrameLayout.LayoutParams) mKwaiEntryHide.getLayoutParams();
            // The hint rises by the same amount as the button, so the two keep their spacing while
            // moving.
            hideEntryParams.bottomMargin = bottomMargin - startBottom;
            mKwaiEntryHide.setLayoutParams(hideEntryParams);
            mKwaiEntryHide.setAlpha(1 - p);
            // Hidden just before the end, so it stops taking touches and does not linger at a tiny
            // alpha.
            if(p >= 0.9f) {
                ViewUtils.hide(mKwaiEntryHide);
            }

            mOtherEntry.setAlpha(p);
            // Made visible on the first frame, where its alpha is near 0, so it appears by fading
            // rather than popping in.
            mOtherEntry.setVisibility(View.VISIBLE);
        });
        va.setDuration(300);
        va.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks up changes made while the user was away, such as WeChat becoming installed or the
        // Kwai SDK becoming ready.
        updateLoginButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Starts another fetch only if none is in flight; its result changes the label only if the
        // page is resumed when it arrives.
        fetchLocalPhone();
    }

    @Override
    protected String getPageName() {
        return "LOGIN_REGISTER_MAIN";
    }

    /**
     * When the QQ platform is available, a dialog offers the feedback page or legacy QQ login;
     * otherwise the feedback page opens directly. This QQ path skips the loading check, but
     * loginWithPlugin still enforces the policy checkbox.
     */
    @OnClick(R.id.question_tv)
    void question() {
        if(qqLogin.isAvailable()) {
            LoginQuestionView view = new LoginQuestionView(this);
            view.setOtherQuestionClickListener(v -> {
                WebViewActivity.start(LoginSplashActivity.this, UrlBuilder.buildUrl("/html/kinder/app/report/index.html?type=feedback"));
                view.dismiss();
            }).setOldQqLoginClickListener(v -> {
                loginWithPlugin(qqLogin);
                EventLogger.logEvent("LOGIN_REGISTER_QQ");
                view.dismiss();
            }).show();
        } else {
            WebViewActivity.start(LoginSplashActivity.this, UrlBuilder.buildUrl("/html/kinder/app/report/index.html?type=feedback"));
        }
    }

    /**
     * req is stored before the login starts so the async callbacks read the right value; the
     * policy check happens inside loginWithPlugin.
     */
    private void startLoginByKwai(boolean req) {
        if(mLoadingView.getVisibility() != View.VISIBLE) {
            this.kwaiLoginRequested = req;
            loginWithPlugin(kwaiLogin);
            EventLogger.logEvent("LOGIN_REGISTER_KWAI");
            LogManager.logDebug(logTag, "startLoginByKwai");
        }
    }

    /**
     * If a number was prefetched, a reused one-key dialog offers it; otherwise the user goes
     * straight to manual phone registration.
     */
    @OnClick({R.id.fl_enter_phone, R.id.login_enter_phone})
    void startLoginByPhone() {
        if(mLoadingView.getVisibility() != View.VISIBLE) {
            if(!isPolicyChecked()) {
                return;
            }

            LogManager.logDebug(logTag, "startLoginByPhone");
            String phoneNumber = PhoneOneKeyLoginHelper.getInstance().getPhoneNumber();
            if(!TextUtils.isEmpty(phoneNumber)) {
                if(phoneOneKeyView == null) {
                    phoneOneKeyView = new PhoneOneKeyLoginView(this);
                }

                String phoneOperatorName = PhoneOneKeyLoginHelper.getInstance().getOperatorName();
                phoneOneKeyView.setPhone(phoneNumber)
                        .setPhoneOperator(phoneOperatorName)
                        .setLoginClickListener(v -> {
                            // The callback ignores isSuccess and relies on startOneKeyLogin, which
                            // returns false when no usable token or scene exists. In that case
                            // loading is hidden and the user falls back to manual registration
                            // with a delayed error toast.
                            showLoading2();
                            phoneOneKeyView.dismiss();

                            LogManager.logDebug(logTag, "click  loginPhoneOneKey");
                            Log.d(logTag, "localPhoneNumber->" + phoneNumber);
                            PhoneOneKeyLoginHelper.getInstance().login(LoginSplashActivity.this, isSuccess -> {
                                if(!startOneKeyLogin(PhoneOneKeyLoginHelper.getInstance().getSdkToken())) {
                                    hideLoading2();
                                    LoginPhoneActivity.startRegister(LoginSplashActivity.this);
                                    ToastUtil.showToastDelay(R.string.phone_onekey_login_err, 300L);
                                }
                            });
                        })
                        .setChangePhoneClickListener(v -> {
                            LoginPhoneActivity.startRegister(LoginSplashActivity.this);
                            phoneOneKeyView.dismiss();
                        });

                // Prevents showing the dialog twice when the button is tapped again while it is
                // open.
                if(!phoneOneKeyView.isShowing()) {
                    phoneOneKeyView.show();
                }
            } else {
                LoginPhoneActivity.startRegister(this);
            }
        }
    }

    /**
     * Has a side effect: on false it also shows the policy hint popup.
     */
    private boolean isPolicyChecked() {
        if(mUserProlicyCb.isChecked()) {
            return true;
        } else {
            showPolicyPopup();
            return false;
        }
    }

    /**
     * The popup is a 100x36dp, non-focusable hint. Offsets of -38dp horizontally and -(checkbox
     * height + 40dp) vertically place it above the checkbox instead of below. The 3000ms
     * auto-dismiss is posted only when the popup is newly shown, so repeated taps do not stack
     * dismiss tasks.
     */
    private void showPolicyPopup() {
        if(policyPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_login_policy, null);
            policyPopup = new PopupWindow(contentView);
            policyPopup.setHeight(ScreenUtils.dpToPx(36));
            policyPopup.setWidth(ScreenUtils.dpToPx(100));
            policyPopup.setOutsideTouchable(false);
            policyPopup.setFocusable(false);
            policyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if(!policyPopup.isShowing()) {
            policyPopup.showAsDropDown(mUserProlicyCb, -ScreenUtils.dpToPx(38), -(mUserProlicyCb.getHeight() + ScreenUtils.dpToPx(40)));
            mUserProlicyCb.postDelayed(dismissPopupTask, 3000);
        }
    }

    /**
     * A single instance, so onDestroy's removeCallbacks can match the runnable that was posted.
     */
    private Runnable dismissPopupTask = new Runnable() {
        @Override
        public void run() {
            if(policyPopup != null && policyPopup.isShowing()) {
                policyPopup.dismiss();
            }
        }
    };

    private PhoneOneKeyLoginView phoneOneKeyView;

    /**
     * Tapping the checkbox area hides the hint early; the pending dismiss task then finds it not
     * showing and does nothing.
     */
    @OnClick(R.id.cb_layout)
    void onClickUserPolicy() {
        if(policyPopup != null && policyPopup.isShowing()) {
            policyPopup.dismiss();
        }
    }

    /**
     * Returns true only when a request was actually sent, which needs a non-empty token, a
     * non-empty scene and an operator above 0; the callbacks then own the outcome. A false return
     * tells the caller to run its own fallback. On success the token is saved, the type is set to
     * PHONE, and onLoginSuccess gets a null account.
     */
    private boolean startOneKeyLogin(String phoneToken) {
        if(!TextUtils.isEmpty(phoneToken)) {
            String appId = PhoneOneKeyLoginHelper.getInstance().getQuickLoginScene();
            LogManager.logWarning(logTag, "appId " + appId);
            int operator = PhoneOneKeyLoginHelper.getInstance().getPhoneOperator();
            if(!TextUtils.isEmpty(appId) && operator > 0) {
                AccountApiFactory.getAccountApi()
                        .loginByPhoneOneKey(appId, "kinder.api", operator, phoneToken)
                        .subscribe(accountResponseApiResponse -> {
                            AccountResponse accountResponse = accountResponseApiResponse.getData();
                            LoginUtils.saveLoginToken(accountResponse);
                            KwaiApp.ME.setLoginSnsType("PHONE");

                            onLoginSuccess(accountResponse, null, false);
                        }, throwable -> {
                            hideLoading2();

                            LoginPhoneActivity.startRegister(LoginSplashActivity.this);
                            ToastUtil.showToastDelay(R.string.phone_onekey_login_err, 300L);
                        });

                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.fl_enter_wx, R.id.login_enter_wx})
    void startLoginByWX() {
        if(mLoadingView.getVisibility() != View.VISIBLE) {
            loginWithPlugin(wechatLogin);
            EventLogger.logEvent("LOGIN_REGISTER_WECHAT");
            LogManager.logDebug(logTag, "startLoginByWX");
        }
    }

    /**
     * A null platform is ignored. WeChat always goes through platform.login, while other platforms
     * reuse an existing session. The callback decides by isLoggedIn rather than resultCode; a
     * result of 0 carrying an exception extra is only logged.
     */
    public void loginWithPlugin(LoginPlatform platform) {
        if(platform == null) {
            return;
        }

        if(!isPolicyChecked()) {
            return;
        }

        showLoading2();

        if((platform instanceof WeChatLoginPlatform) || !platform.isLoggedIn()) {
            platform.login(this, (resultCode, data) -> {
                LogManager.logDebug(logTag, "thirdLogin end");
                if(resultCode == 0 && data != null && data.getSerializableExtra("exception") != null) {
                    Throwable throwable = (Throwable) data.getSerializableExtra("exception");
                    LogManager.logException(logTag, "sso cancel->" + throwable, throwable);
                }

                if(platform.isLoggedIn()) {
                    dispatchLogin(platform);
                } else {
                    if(platform instanceof KwaiLoginPlatform && kwaiLoginRequested) {
                        EventLogger.logParamEvent("KWAI_LOGIN_RESULT", "result", "fail");
                    }
                    hideLoading2();
                }
            });
        } else {
            dispatchLogin(platform);
        }
    }

    /**
     * WeChat and Kwai send their token as an authorization code; any other platform, QQ here,
     * sends it as an access token.
     */
    private void dispatchLogin(LoginPlatform platform) {
        if((platform instanceof WeChatLoginPlatform) || (platform instanceof KwaiLoginPlatform)) {
            loginWithAuthCode(platform);
        } else {
            loginWithAccessToken(platform);
        }
    }

    /**
     * Unknown view ids fall back to the WeChat key.
     */
    private String getPlatformKey(int viewId) {
        return viewId == R.id.wechat ? "kinder_wechat" : (viewId == R.id.qq ? "kinder_qq" : (viewId == R.id.kwai ? "kinder_kuaishou" : "kinder_wechat"));
    }

    /**
     * The request runs on the IO scheduler and the result is handled on the main thread. The
     * platform is logged out after every attempt, whether it succeeds or fails.
     */
    private void loginWithAccessToken(LoginPlatform platform) {
        LogManager.logDebug(logTag, "accessTokenLogin");

        AccountApiFactory.getAccountApi()
                .loginByAccessToken(getPlatformKey(platform.getViewId()), platform.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        accountResponse -> {
                            handleLoginResponse(accountResponse, platform.getViewId());
                            platform.logout();
                        },
                        throwable -> {
                            hideLoading2();
                            platform.logout();
                            ExceptionHandler.showErrorRes(throwable, R.string.login_failed);
                        });
    }

    /**
     * Same flow as loginWithAccessToken, except that a failure also logs a Kwai fail event when
     * kwaiLoginRequested is set.
     */
    private void loginWithAuthCode(LoginPlatform platform) {
        LogManager.logDebug(logTag, "authorizationCodeLogin");

        AccountApiFactory.getAccountApi()
                .loginByAuthorizationCode(getPlatformKey(platform.getViewId()), platform.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        accountResponse -> {
                            handleLoginResponse(accountResponse, platform.getViewId());
                            platform.logout();
                        },
                        throwable -> {
                            hideLoading2();
                            platform.logout();
                            ExceptionHandler.showErrorRes(throwable, R.string.login_failed);

                            if(platform instanceof KwaiLoginPlatform && kwaiLoginRequested) {
                                EventLogger.logParamEvent("KWAI_LOGIN_RESULT", "result", "fail");
                            }
                        });
    }

    /**
     * A response without data only hides loading and shows no error. Otherwise the token is saved,
     * and a per-platform success event tagged new or old is logged with the sns type. An
     * SnsAccount is built only when the profile has a non-empty name, so registration may receive
     * null.
     */
    private void handleLoginResponse(ApiResponse<AccountResponse> resp, int viewId) {
        if(resp.getData() != null) {
            AccountResponse accountResponse = resp.getData();
            LoginUtils.saveLoginToken(accountResponse);

            Bundle instrument = new Bundle();
            instrument.putString("type", accountResponse.isNewUser ? "new" : "old");
            if(viewId == R.id.wechat) {
                Kanas.get().addTaskEvent("RESULT_LOGIN_REGISTER_WECHAT_VERIFY_SUCCESS", instrument);
                KwaiApp.ME.setLoginSnsType("WECHAT");
            } else if(viewId == R.id.qq) {
                Kanas.get().addTaskEvent("RESULT_LOGIN_REGISTER_QQ_VERIFY_SUCCESS", instrument);
                KwaiApp.ME.setLoginSnsType("QQ");
            } else if(viewId == R.id.kwai) {
                Kanas.get().addTaskEvent("RESULT_LOGIN_REGISTER_KWAI_VERIFY_SUCCESS", instrument);
                KwaiApp.ME.setLoginSnsType("KUAI_SHOU");
            }

            SnsAccount account = null;
            if(accountResponse.profile != null && !TextUtils.isEmpty(accountResponse.profile.name)) {
                if(viewId == R.id.wechat) {
                    account = SnsAccount.create("WECHAT", accountResponse.profile.name,
                            accountResponse.profile.getGender(), accountResponse.profile.getBirthday());
                } else if(viewId == R.id.qq) {
                    account = SnsAccount.create("QQ", accountResponse.profile.name,
                            accountResponse.profile.getGender(), accountResponse.profile.getBirthday());
                } else if(viewId == R.id.kwai) {
                    account = SnsAccount.create("KUAI_SHOU", accountResponse.profile.name,
                            accountResponse.profile.getGender(), accountResponse.profile.getBirthday());
                }
            }

            onLoginSuccess(accountResponse, account, viewId == R.id.kwai);

            if(viewId == R.id.kwai && kwaiLoginRequested) {
                EventLogger.logParamEvent("KWAI_LOGIN_RESULT", "result", "success");
            }
        } else {
            hideLoading2();
        }
    }

    /**
     * New users get a register timestamp and go to registration with the sns account, with a bind
     * report for Kwai. Existing users have their info loaded first: an incomplete profile also
     * goes to registration, while a complete one posts BooleanHolder(true) and leaves loading
     * visible until onAccountChange finishes the activity. On error, code 254 opens
     * LoginPhoneActivity.startLogin and any other error shows a message.
     */
    private void onLoginSuccess(AccountResponse accountResponse, SnsAccount account, boolean isKwaiLogin) {
        if(accountResponse.isNewUser) {
            KwaiApp.ME.setRegisterTs(System.currentTimeMillis());
            if(isKwaiLogin) {
                KwaiBindManager.getInstance().reportBindSuccess("4");
            }
            hideLoading2();
            LoginPhoneActivity.startRegisterWithSns(LoginSplashActivity.this, account);
        } else {
            HomeCardStore.getInstance().getMyUserInfo(new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    if(!KwaiApp.ME.isProfileComplete()) {
                        ToastUtil.showToast("完善资料才能加入喜翻");
                        LoginPhoneActivity.startRegisterWithSns(LoginSplashActivity.this, account);
                        hideLoading2();
                    } else {
                        EventBus.getDefault().post(new BooleanHolder(true));
                    }
                    LogManager.logDebug(logTag, "finish login after getUserInfo");
                }

                @Override
                public void onDataError(Throwable throwable) {
                    LogManager.logError(logTag, "getMyUserInfo error->" + throwable);
                    hideLoading2();
                    if(throwable instanceof KwaiException && ((KwaiException) throwable).mCode == 254) {
                        LoginPhoneActivity.startLogin(LoginSplashActivity.this);
                    } else {
                        ExceptionHandler.showErrorRes(throwable, R.string.login_user_failed);
                    }
                }
            }, true, true);
        }
    }

    /**
     * Only enabled events act. MainActivity is started only while this page is resumed, with flags
     * that clear the task so Back cannot return to login, but the activity finishes either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChange(BooleanHolder event) {
        if(event.enabled) {
            DeviceInfoHelper.reportDeviceInfo2(1);
            LogManager.logDebug(logTag, "onAccountChange->" + isPageResumed());
            if(isPageResumed()) {
                Intent intent = new Intent(LoginSplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void finishToMain() {
    }

    /**
     * Each page is inflated fresh and added to the container, and the view itself is the page key.
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideTextIds.length;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.k_item_login_guide, null);
            KwaiImageView imageView = view.findViewById(R.id.guide_image);
            // The image is requested and laid out at the pager's computed size, using the same 8dp
            // full-screen offset as adjustTopInsets.
            imageView.bindResId(guideImageIds[position], guidePagerWidth, guidePagerHeight);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            lp.width = guidePagerWidth;
            lp.height = guidePagerHeight;
            lp.topMargin = ScreenUtils.isFullScreen() ? ScreenUtils.dpToPx(8) : 0;
            TextView textView = view.findViewById(R.id.guide_text);
            textView.setText(ResourceUtils.getHtmlString(guideTextIds[position]));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Hands mLoadingView to the base class; the handlers here treat its visibility as the
     * login-in-progress flag.
     */
    @Override
    public View getLoadingView() {
        return mLoadingView;
    }
}
