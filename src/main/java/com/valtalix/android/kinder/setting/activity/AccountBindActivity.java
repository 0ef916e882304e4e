/*
 * Shows which phone, WeChat and Kwai accounts are bound to the user and lets each one be bound or
 * unbound. applyBindList draws the row state from SnsBindManager's cached bind list. When the
 * cache is empty or a refresh is forced, it fetches instead and redraws from the callback. A tap
 * that passes a 500 ms throttle either opens an unbind confirmation or starts a bind. Phone binds
 * go through LoginPhoneActivity, and third-party binds log in through a LoginPlatform and then
 * send its token to the account API.
 */
package com.valtalix.android.kinder.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.SnsBindListResponse;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.onekey.PhoneOneKeyLoginHelper;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingItemView;
import com.velbeno.plugin.login.KwaiLoginPlatform;
import com.velbeno.plugin.login.LoginPlatform;
import com.velbeno.plugin.login.WeChatLoginPlatform;
import com.velbeno.utility.ClickThrottle;
import com.velbeno.utility.StringUtils;

public class AccountBindActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * The hash code keeps log lines from separate instances of this screen apart.
     */
    public final String tag = "AccountBindActivity@" + hashCode();

    /**
     * onViewClick drops taps that arrive within 500 ms of the last accepted one.
     */
    private ClickThrottle clickThrottle = new ClickThrottle(500L);

    /**
     * These hold the items from the last drawn bind list, and null means that account is not
     * bound. showUnbindConfirm relies on this to refuse removing the last remaining way to sign
     * in.
     */
    private SnsBindListResponse.BindItem bindPhone;
    private SnsBindListResponse.BindItem bindWechat;
    private SnsBindListResponse.BindItem bindKwai;

    /**
     * This is the row text shown for an unbound account, read once in initViews.
     */
    private String bindActionText;

    @BindView(R.id.siv_bind_phone)
    SettingItemView mPhoneView;

    @BindView(R.id.siv_bind_wx)
    SettingItemView mWXView;

    @BindView(R.id.siv_bind_kwai)
    SettingItemView mKwaiView;

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.loading)
    View mLoadingView;

    //微信Api
    private WeChatLoginPlatform wechatApi;
    //快手Api
    private KwaiLoginPlatform kwaiApi;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, AccountBindActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_account_bind);
        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setStatusBarLightMode(this);

        initViews();
    }

    private Unbinder unbinder;

    private boolean destroyed;

    /**
     * ButterKnife.bind must run first, because the title bar and rows are null until it fills
     * them. The closing loadBindings(false, true) draws from the cache and asks for a sync if the
     * cache marks one as pending.
     */
    private void initViews() {
        unbinder = ButterKnife.bind(this);
        bindActionText = getString(R.string.account_bind_go);

        mTitleBar.setTitle(getString(R.string.setting_account_bind));
        mTitleBar.setLeftButton(R.drawable.navi_back_black, this);

        mPhoneView.setTitle(R.string.account_bind_phone);
        mWXView.setTitle(R.string.account_bind_wx);
        mKwaiView.setTitle(R.string.account_bind_kwai);

        loadBindings(false, true);
    }

    /**
     * Redraws without the sync check. With forceRefresh false, no request is made while a cached
     * list exists.
     */
    private void reloadBindings(boolean forceRefresh) {
        loadBindings(forceRefresh, false);
    }

    /**
     * A successful fetch re-enters with both flags false, so the second pass draws the rows from
     * SnsBindManager's cache and its syncPending check is off. A failed fetch only hides loading
     * and shows an error toast.
     */
    private void loadBindings(boolean forceRefresh, boolean checkSync) {
        applyBindList(forceRefresh, checkSync, new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                hideLoading2();
                reloadBindings(false);
            }

            @Override
            public void onDataError(Throwable error) {
                hideLoading2();
                ExceptionHandler.showErrorRes(error, R.string.account_bind_get_fail);
            }
        });
    }

    /**
     * Either requests the list (when there is no cache or forceRefresh is set) and leaves drawing
     * to the callback, or draws the three rows from the cache. With checkSync set and the cache
     * marked syncPending, the cached rows are drawn first and a request follows whose callback
     * redraws them.
     */
    private void applyBindList(boolean forceRefresh, boolean checkSync, DataCallback callback) {
        SnsBindListResponse data = SnsBindManager.getBindInfo();
        if (data == null || forceRefresh) {
            showLoading2();

            SnsBindManager.requestBindInfo(false, callback);
        } else if (!destroyed) {
            // After onDestroy the rows are unbound, so a late answer redraws nothing.
            bindPhone = data.getBindItem("PHONE");
            // A phone item without a nickname takes the bound number as its name, while the phone
            // row itself shows data.bindPhone either way.
            if (bindPhone != null && StringUtils.isEmpty(bindPhone.nickName)) {
                bindPhone.nickName = data.bindPhone;
            }
            mPhoneView.setBindStatus(bindPhone != null, bindPhone != null ? data.bindPhone : bindActionText);

            bindWechat = data.getBindItem("WECHAT");
            // Example: with no WECHAT item, bindWechat is null, so the row shows as unbound with
            // bindActionText.
            mWXView.setBindStatus(bindWechat != null, bindWechat != null ? bindWechat.nickName : bindActionText);

            bindKwai = data.getBindItem("KUAI_SHOU");
            mKwaiView.setBindStatus(bindKwai != null, bindKwai != null ? bindKwai.nickName : bindActionText);

            if (checkSync && data.syncPending) {
                SnsBindManager.requestBindInfo(false, callback);
            }
        }
    }

    /**
     * Runs after a phone bind. It forces a network refresh of the bind list, and if the user is
     * flagged socialBan and now has a bound phone, it asks the server to verify and then refetches
     * the user's info.
     */
    private void verifySocialBan() {
        applyBindList(true, false, new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                hideLoading2();
                reloadBindings(false);

                if (KwaiApp.ME.socialBan && !StringUtils.isEmpty(SnsBindManager.getBindPhone())) {
                    KwaiApp.getKinderService()
                            .socialBanVerify()
                            .subscribe(result -> HomeCardStore.getInstance().getMyUserInfo(new DataCallback() {
                                @Override
                                public void onDataSuccess(Object data) {
                                    BindPhoneDialogHelper.postDelayedRefresh();

                                }

                                // If the user info cannot be refetched, the local socialBan flag
                                // is cleared anyway, and the delayed refresh is posted in both
                                // outcomes.
                                @Override
                                public void onDataError(Throwable error) {
                                    KwaiApp.ME.socialBan = false;
                                    BindPhoneDialogHelper.postDelayedRefresh();

                                }
                            }, true), e -> LogManager.logError(tag, "socialBanVerify error->" + e.getMessage()));
                }
            }

            @Override
            public void onDataError(Throwable error) {
                hideLoading2();
                ExceptionHandler.showErrorRes(error, R.string.account_bind_get_fail);
            }
        });
    }

    /**
     * Each row toggles: a bound row offers unbinding and an unbound row starts a bind. For a bound
     * phone row while socialBan is set, the bind-phone dialog opens instead of the unbind
     * confirmation.
     */
    @OnClick({R.id.siv_bind_phone, R.id.siv_bind_wx, R.id.siv_bind_kwai})
    public void onViewClick(View view) {
        if (clickThrottle.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.siv_bind_phone:
                if (mPhoneView.isBound()) {
                    if (KwaiApp.ME.socialBan) {
                        BindPhoneDialogHelper.showBindPhoneDialog(this);
                    } else {
                        showUnbindConfirm("PHONE");
                    }
                } else {
                    startBind("PHONE");
                }
                break;
            case R.id.siv_bind_wx:
                if (mWXView.isBound()) {
                    showUnbindConfirm("WECHAT");
                } else {
                    startBind("WECHAT");
                }
                break;
            case R.id.siv_bind_kwai:
                if (mKwaiView.isBound()) {
                    showUnbindConfirm("KUAI_SHOU");
                } else {
                    startBind("KUAI_SHOU");
                }
                break;
            default:
                break;
        }
    }

    private void showUnbindConfirm(String type) {
        // && binds tighter than ||, so this blocks unbinding WeChat while Kwai is unbound, or Kwai
        // while WeChat is unbound, but only when no phone is bound. Example: phone null, WeChat
        // bound and Kwai null, so tapping WeChat shows the unbind-invalid dialog.
        if (bindPhone == null &&
                (type.equals("WECHAT") && bindKwai == null ||
                        type.equals("KUAI_SHOU") && bindWechat == null)) {
            DialogFactory
                    .createOkDialog(this)
                    .setMessageRes(R.string.unbind_invalid)
                    .setOkRes(R.string.known_text)
                    .show(null)
                    .show();
            return;
        }

        String title = "";
        String desc = "";
        String submit = getString(R.string.unbind_alert_submit);

        // The nickname is padded with spaces for insertion into the message, or replaced by an
        // empty string when empty. The phone case uses its own submit label.
        if (type.equals("WECHAT")) {
            title = getString(R.string.unbind_alert_title_wx);
            desc = getString(R.string.unbind_alert_desc_wx,
                    StringUtils.isEmpty(bindWechat.nickName) ? "" : " " + bindWechat.nickName + " ");
        } else if (type.equals("PHONE")) {
            title = getString(R.string.unbind_alert_title_phone);
            desc = getString(R.string.unbind_alert_desc_phone);
            submit = getString(R.string.unbind_phone_submit);
        } else if (type.equals("KUAI_SHOU")) {
            title = getString(R.string.unbind_alert_title_kwai);
            desc = getString(R.string.unbind_alert_desc_kwai,
                    StringUtils.isEmpty(bindKwai.nickName) ? "" : " " + bindKwai.nickName + " ");
        }

        DialogFactory
                .createCancelableConfirmDialog(this, false)
                .setTitle(title)
                .setMessage(desc)
                .setOkText(submit)
                .show((dialog, which) -> bindOrUnbind(type))
                .setCancelRes(R.string.cancel)
                .show(null)
                .show();
    }

    /**
     * For PHONE, nothing is unbound through the API; the user goes to LoginPhoneActivity with type
     * 3, and a RESULT_OK leads to verifySocialBan and a bind-success toast. Any other type calls
     * the unbind API.
     */
    private void bindOrUnbind(String key) {
        if (key.equals("PHONE")) {
            LoginPhoneActivity.setEntryType("setting");
            ActivityLauncher.startActivity(this, LoginPhoneActivity.buildIntent(this, 3),
                    (resultCode, data) -> {
                        if (resultCode == RESULT_OK) {
                            verifySocialBan();
                            ToastUtil.showToast(R.string.bind_success);
                        }
                    });
        } else {
            AccountApiFactory.getAccountApi()
                    .unbind(key)
                    .subscribe(result -> {
                        // The local cache entry is dropped first, so reloadBindings(false) redraws
                        // from the cache with that row shown as unbound.
                        SnsBindManager.unbindSns(key);
                        reloadBindings(false);
                        ToastUtil.showToast(R.string.unbind_success);
                    }, e -> ExceptionHandler.showErrorRes(e, R.string.unbind_fail));
        }
    }

    /**
     * Platform objects are created on first use and reused for later binds from this screen.
     */
    private void startBind(String key) {
        if (key.equals("PHONE")) {
            startPhoneBind();
        } else if (key.equals("WECHAT")) {
            if (wechatApi == null) {
                wechatApi = new WeChatLoginPlatform(this);
            }

            // If the WeChat app is missing here, or the Kwai SDK is not ready below, a toast is
            // shown and no login starts.
            if (!wechatApi.isWxAppInstalled()) {
                ToastUtil.showToast(R.string.pay_wx_not_install);
            } else {
                startThirdPartyLogin(wechatApi);
            }
        } else if (key.equals("KUAI_SHOU")) {
            if (kwaiApi == null) {
                kwaiApi = new KwaiLoginPlatform(this);
            }

            if (!kwaiApi.isSdkReady()) {
                ToastUtil.showToast("未安装快手");
            } else {
                startThirdPartyLogin(kwaiApi);
            }
        }
    }

    /**
     * Loading stays visible until a successful bind's refresh callback hides it or a failure path
     * does. WeChat always goes through login, while other platforms skip it when they already
     * report being logged in.
     */
    public void startThirdPartyLogin(LoginPlatform api) {
        if (api != null) {
            showLoading2();

            if (api instanceof WeChatLoginPlatform || !api.isLoggedIn()) {
                api.login(this, (int resultCode, Intent data) -> {
                    LogManager.logInfo(tag, "bindThird end");

                    // A result code of 0 with an exception extra is only logged. Whether to
                    // continue is decided afterwards by isLoggedIn, and a platform that is not
                    // logged in just hides loading.
                    if (resultCode == 0 && data != null) {
                        if (data.getSerializableExtra("exception") != null) {
                            Throwable e = (Throwable) data.getSerializableExtra("exception");
                            LogManager.logError(tag, "sso cancel->" + e);
                        }
                    }
                    if (api.isLoggedIn()) {
                        performThirdPartyLogin(api);
                    } else {
                        hideLoading2();
                    }
                });
            } else {
                performThirdPartyLogin(api);
            }
        }
    }

    /**
     * WeChat and Kwai send an authorization code, and any other platform sends an access token;
     * both send platform.getToken().
     */
    private void performThirdPartyLogin(LoginPlatform platform) {
        if (platform instanceof WeChatLoginPlatform || platform instanceof KwaiLoginPlatform) {
            authorizationCodeLogin(platform);
        } else {
            accessTokenLogin(platform);
        }
    }

    /**
     * Maps a platform's view id to the server's platform key, for example R.id.qq gives kinder_qq.
     * Any unrecognised id falls back to kinder_wechat.
     */
    private String resolvePlatformKey(int viewId) {
        String platformKey = "kinder_wechat";

        if (viewId == R.id.wechat) {
            platformKey = "kinder_wechat";
        } else if (viewId == R.id.qq) {
            platformKey = "kinder_qq";
        } else if (viewId == R.id.kwai) {
            platformKey = "kinder_kuaishou";
        }

        return platformKey;
    }

    /**
     * On success, reloadBindings(true) refetches the list, and that fetch's callback hides
     * loading. logout runs after both success and failure, so the next bind on a non-WeChat
     * platform goes through login again.
     */
    private void accessTokenLogin(LoginPlatform platform) {
        LogManager.logDebug(tag, "accessTokenLogin");
        AccountApiFactory.getAccountApi()
                .bindByAccessToken(resolvePlatformKey(platform.getViewId()), platform.getToken())
                .subscribe(result -> {
                    reloadBindings(true);
                    platform.logout();
                    ToastUtil.showToast(R.string.bind_success);
                }, e -> {
                    hideLoading2();
                    platform.logout();
                    ExceptionHandler.showErrorRes(e, R.string.bind_fail);
                });
    }

    private void authorizationCodeLogin(LoginPlatform platform) {
        LogManager.logDebug(tag, "authorizationCodeLogin");
        AccountApiFactory.getAccountApi()
                .bindByAuthCode(resolvePlatformKey(platform.getViewId()), platform.getToken())
                .subscribe(result -> {
                    reloadBindings(true);

                    // Only a Kwai bind also updates KwaiBindManager's bind state, shows its notice
                    // and reports the success.
                    if (platform.getViewId() == R.id.kwai) {
                        KwaiBindManager.getInstance().changeKwaiBind(true);
                        KwaiBindManager.getInstance().showKwaiNotify(this);
                        KwaiBindManager.getInstance().reportBindSuccess("5");
                    }

                    platform.logout();
                    ToastUtil.showToast(R.string.bind_success);
                }, e -> {
                    hideLoading2();
                    platform.logout();
                    ExceptionHandler.showErrorRes(e, R.string.bind_fail);
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
    }


    /**
     * destroyed is set for applyBindList's check before unbinder, assigned in initViews during
     * onCreate, clears the view fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        unbinder.unbind();
    }

    @Override
    protected String getPageName() {
        return "ACCOUNT_BIND";
    }

    /**
     * Returns the bound loading overlay, which is null once onDestroy has unbound the views.
     */
    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Loading stays visible while the one-key helper fetches the phone number. The success flag is
     * ignored, and the login type depends only on whether a number was obtained: an empty number
     * gives 2, otherwise 5. A RESULT_OK shows the success toast and then runs verifySocialBan.
     */
    private void startPhoneBind() {
        showLoading2();
        LoginPhoneActivity.setEntryType("setting");
        PhoneOneKeyLoginHelper.getInstance().fetchPhoneNumber(this, new PhoneOneKeyLoginHelper.LoginCallback() {
            @Override
            public void onResult(boolean success) {
                hideLoading2();

                int bindType = StringUtils.isEmpty(PhoneOneKeyLoginHelper.getInstance().getPhoneNumber())
                        ? 2
                        : 5;

                ActivityLauncher.startActivity(AccountBindActivity.this,
                        LoginPhoneActivity.buildIntent(AccountBindActivity.this, bindType), (resultCode, data) -> {
                            if (resultCode == RESULT_OK) {
                                ToastUtil.showToast(R.string.bind_success);

                                verifySocialBan();
                            }
                        });
            }
        });
    }
}
