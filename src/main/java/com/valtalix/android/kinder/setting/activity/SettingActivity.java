/*
 * Main settings screen whose rows open sub-pages, check for an app update or log out. Clicks on
 * the bound rows route through onViewClick. The update check and logout show the loading view and
 * hide it on each completion path. Logout first unregisters the push token and only on success
 * ends the session and finishes. onResume refreshes the notification row each time the page
 * becomes visible.
 */
package com.valtalix.android.kinder.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.valtalix.android.kinder.DefaultPrefs;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.camera.util.AppVersionUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.push.bridge.PushReporter;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.UpdateManager;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.SettingItemView;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends SwipeBackActivity {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.siv_setting_notify)
    SettingItemView mNotifyItemView;
    @BindView(R.id.siv_setting_update)
    SettingItemView mUpdateItemView;
    @BindView(R.id.siv_setting_logout)
    SettingItemView mLogoutItemView;
    @BindView(R.id.siv_setting_about)
    SettingItemView mAboutItemView;
    @BindView(R.id.siv_setting_bind)
    SettingItemView mBindItemView;
    @BindView(R.id.siv_setting_live)
    SettingItemView mLiveItemView;
    @BindView(R.id.siv_setting_black)
    SettingItemView mBlackView;

    @BindView(R.id.loading)
    View mLoadingView;

    private Unbinder unbinder;

    /**
     * A null activity is ignored.
     */
    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.k_activity_setting);
        unbinder = ButterKnife.bind(this);

        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setupStatusBarMode(this);

        setupViews();
    }

    private void setupViews() {
        mTitleBar.setTitle(getString(R.string.setting));
        mTitleBar.setLeftIcon(R.drawable.navi_back_black, view -> finish());

        mNotifyItemView.setTitle(R.string.setting_message_notification);
        mUpdateItemView.setTitle(R.string.setting_update_version);
        // The version row's description is the running app's version name with a V in front.
        mUpdateItemView.setDesc("V" + AppVersionUtils.getVersionName(getApplication()));
        mAboutItemView.setTitle(R.string.setting_about_us);
        mLogoutItemView.setTitle(R.string.setting_logout);
        mBindItemView.setTitle(R.string.setting_account_bind);
        mLiveItemView.setTitle(R.string.setting_live);

        // The live row is hidden unless the A/B response enables live, but its click binding stays
        // in place.
        if (!RequestHelper.getAbTestResponse().openLive) {
            ViewUtils.hide(mLiveItemView);
        }

        mBlackView.setTitle(R.string.black_setting);
    }

    /**
     * One handler serves all seven rows and routes by view id.
     */
    @OnClick({R.id.siv_setting_bind, R.id.siv_setting_logout, R.id.siv_setting_notify, R.id.siv_setting_update,
            R.id.siv_setting_about, R.id.siv_setting_live, R.id.siv_setting_black})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.siv_setting_bind: {
                AccountBindActivity.start(this);
                break;
            }
            case R.id.siv_setting_notify: {
                NotifySetActivity.start(this);
                break;
            }
            case R.id.siv_setting_live: {
                LiveSetActivity.start(this);
                break;
            }
            case R.id.siv_setting_black: {
                BlackListActivity.start(this);
                break;
            }
            case R.id.siv_setting_update: {
                checkUpdate3();
                break;
            }
            case R.id.siv_setting_about: {
                WebViewActivity.start(this, UrlBuilder.buildUrl("/html/kinder/app/about/index.html"));

                break;
            }
            case R.id.siv_setting_logout: {
                // Logout asks for confirmation first. The listener passed after the OK label calls
                // logout(), and the one passed after the cancel label is null.
                DialogFactory.ConfirmDialogBuilder builder = DialogFactory.createConfirmDialog(this);
                builder.setTitleRes(R.string.setting_logout_dlg_title)
                        .setMessageRes(R.string.setting_logout_dlg_desc)
                        .setOkRes(R.string.setting_logout_ok)
                        .show((dialog, which) -> logout())
                        .setCancelRes(R.string.cancel)
                        .show(null)
                        .show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The session ends only after the push token is unregistered. If unregistering fails, the user
     * stays logged in and sees an error built from the throwable and logout_failed.
     */
    private void logout() {
        showLoadingFor(SettingActivity.this);
        PushReporter.unregisterPassPortPushToken(new PushReporter.PushCallback() {
            @Override
            public void onSuccess() {
                onLogoutSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoadingFor(SettingActivity.this);
                ExceptionHandler.showErrorRes(throwable, R.string.logout_failed);
            }
        });
    }

    /**
     * ResultUnwrapper turns the response into the update info that the success lambda reads.
     * mForceUpdate counts as forced only when it equals 1, so 0 or 2 both give an optional update.
     * When no upgrade is offered, the stored latest version name is cleared. The loading view is
     * hidden on both success and error.
     */
    private void checkUpdate3() {
        showLoadingFor(SettingActivity.this);
        KwaiApp.getKinderUpgradeService().checkUpdate()
                .map(new ResultUnwrapper<>())
                .subscribe(
                        updateInfo -> {
                            int newVersionCode = updateInfo.mVersionCode;

                            if (updateInfo.mCanUpgrade) {
                                final boolean forceUpdate = (updateInfo.mForceUpdate == 1);
                                final boolean useMarket = updateInfo.mUseMarket;

                                UpdateManager.showUpdate(SettingActivity.this, newVersionCode, updateInfo.mVersionName, forceUpdate, useMarket,
                                        updateInfo.mVersionTitle, updateInfo.mVersionMessage, updateInfo.mDownloadUrl);

                            } else {
                                ToastUtil.showToast(R.string.no_new_version);
                                DefaultPrefs.setLatestVersionName(null);
                            }

                            hideLoadingFor(SettingActivity.this);
                        },
                        throwable -> {
                            hideLoadingFor(SettingActivity.this);
                            ExceptionHandler.handle(throwable);
                        }
                );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume, so enabling notifications elsewhere clears the warning
        // when the user returns.
        if (!PushNotificationUtils.areNotificationsEnabled2()) {
            mNotifyItemView.setDescWithRes(R.string.setting_message_not_open, true);
        } else {
            mNotifyItemView.setDesc("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected String getPageName() {
        return "SETTINGS";
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The success toast is saved as pending rather than shown, because this activity finishes
     * right after. BooleanHolder(false) is posted on the default EventBus after ME.logout has run,
     * and finish comes last.
     */
    public void onLogoutSuccess() {
        hideLoadingFor(SettingActivity.this);
        ToastUtil.savePendingActivityToast(null, getString(R.string.logout_success));
        KwaiApp.ME.logout("SettingActivityshowLogout");
        EventBus.getDefault().post(new BooleanHolder(false));
        finish();
    }

    /**
     * Supplies the layout's loading view through the base-class hook.
     */
    @Override
    public View getLoadingView() {
        return mLoadingView;
    }
}
